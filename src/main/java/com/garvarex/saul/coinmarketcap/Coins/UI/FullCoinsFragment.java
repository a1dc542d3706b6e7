/*
 * Connects the coins list screen to FullCoinsPresenter in both directions. The fragment passes
 * spinner choices, pull-to-refresh, the filter menu item and the filter dialog's edits to the
 * presenter. The presenter answers through FullCoinsViewI with coin lists, saved settings and
 * request states. The fields currency, coinSort, changePos and layoutType copy what each spinner
 * shows. Because of that, a selection event caused by the presenter setting a spinner is not saved
 * again as if the user had made it.
 */
package com.garvarex.saul.coinmarketcap.Coins.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Coins.Adapters.RecyclerViewCoins;
import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPrensenterI;
import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPresenter;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;
import com.garvarex.saul.coinmarketcap.Lib.recyclerbottom.OnBottomReachedListener;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.FilterSettingsDB;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The coins list, the app's first screen: prices in the chosen currency, sorted, filtered and laid
 * out as the spinners and the filter dialog say. A tap on a coin opens its details.
 */
public class FullCoinsFragment extends Fragment implements FullCoinsViewI, AdapterView.OnItemSelectedListener {

    /**
     * Kept as the interface type; onCreateView creates it after the spinners exist and before any
     * default is applied.
     */
    private FullCoinsPrensenterI fullCoinsPresenter;
    private RecyclerViewCoins coinsAdapter;
    private SwipeRefreshLayout srlCoins;
    private Spinner spCurrency;
    private Spinner spSort;
    private Spinner spChange;
    private Spinner spLayout;
    /**
     * Loaded from the same array resource as spCurrency, so a spinner position indexes straight
     * into it.
     */
    private String[] currencies;
    // The values the spinners show; a selection equal to them is no change by the user.
    private String currency;
    private int coinSort;
    private int changePos;
    private int layoutType;

    /**
     * Fills a spinner of the coins lists with a string array.
     */
    public static Spinner initSpinner(View view, int id, int arrayId, AdapterView.OnItemSelectedListener listener) {
        Spinner spinner = view.findViewById(id);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(), arrayId, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(listener);
        return spinner;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coins, container, false);
        setHasOptionsMenu(true);
        currencies = getResources().getStringArray(R.array.all_currencies_array);
        spCurrency = initSpinner(view, R.id.spCurrency, R.array.all_currencies_array, this);
        spSort = initSpinner(view, R.id.spSort, R.array.array_sort_coins, this);
        spChange = initSpinner(view, R.id.spChange, R.array.array_change_coins, this);
        spLayout = initSpinner(view, R.id.spLayout, R.array.array_layout_coins, this);
        srlCoins = view.findViewById(R.id.srlCoins);
        srlCoins.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads in the currency the fragment last recorded, not by reading the spinner.
                fullCoinsPresenter.requestFullCoins(currency);
            }
        });

        // "$" and "USD" only fill the gap until addFullCoins passes the real symbol and currency.
        coinsAdapter = new RecyclerViewCoins(new ArrayList<CoinPaEntity>(), getContext(), "$", "USD");
        // The tutorial hint shows once, when the third coin is first drawn.
        coinsAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {
                GeneralUtils.showToast(getContext(), R.string.tuto_favourites);
                // Saves false so the presenter can turn the hint off on later visits.
                fullCoinsPresenter.saveShowTuto(false);
            }
        });
        RecyclerView rvCoins = view.findViewById(R.id.rvCoins);
        rvCoins.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoins.setAdapter(coinsAdapter);

        Context context = getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The presenter gets connectivity, preferences and the filter database from here; the
        // fragment keeps no storage of its own.
        fullCoinsPresenter = new FullCoinsPresenter(this, connectivityManager, new PreferenceUtils(context), new FilterSettingsDB(context));
        fullCoinsPresenter.onCreate();
        // Sets the spinners from the saved settings; setCurrencySpinner starts the first request.
        fullCoinsPresenter.onDefaultsRequested();
        return view;
    }

    @Override
    public void onDestroy() {
        // Paired with the presenter's onCreate in onCreateView, and called before super.onDestroy.
        fullCoinsPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_coins, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter item is handled here; other items go to the superclass.
        if (item.getItemId() == R.id.action_filter) {
            fullCoinsPresenter.onFilterSelected();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A single listener serves all four spinners, and the spinner's view id picks which
        // setting changed.
        switch (parent.getId()) {
            case R.id.spCurrency:
                // Compared by value. If setCurrencySpinner has already recorded "EUR" and the
                // spinner then reports "EUR", nothing is saved or requested again. A real change
                // calls changeCurrency with false, while setCurrencySpinner passes true.
                if (!currencies[position].equals(currency)) {
                    currency = currencies[position];
                    fullCoinsPresenter.saveFavCurrency(currency);
                    fullCoinsPresenter.changeCurrency(currency, false);
                }
                break;
            case R.id.spSort:
                if (position != coinSort) {
                    coinSort = position;
                    fullCoinsPresenter.saveCoinSortId(position);
                    fullCoinsPresenter.changeCoinSort(position);
                }
                break;
            case R.id.spChange:
                if (position != changePos) {
                    // setChangeSpinner updates the copied field, the spinner and the adapter
                    // together, and the choice is saved only after that.
                    setChangeSpinner(position);
                    fullCoinsPresenter.saveChangePos(position);
                    fullCoinsPresenter.changeChangePos(position);
                }
                break;
            case R.id.spLayout:
                if (position != layoutType) {
                    // A layout change is saved and redrawn here, but not passed on to the
                    // presenter as a change.
                    setShowMarketCaps(position);
                    fullCoinsPresenter.saveShowMarketCapsValue(position);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void addFullCoins(ArrayList<CoinPaEntity> entityArrayList, String currency, String currencySymbol) {
        // The symbol and currency are set before setFilter, so the new list is bound with the
        // matching currency.
        coinsAdapter.setCurrency(currencySymbol);
        coinsAdapter.setCurrencyCountry(currency);
        coinsAdapter.setFilter(entityArrayList);
        showRefreshProgress(false);
    }

    @Override
    public void onFilterChanged(ArrayList<CoinPaEntity> filteredList) {
        coinsAdapter.setFilter(filteredList);
    }

    /**
     * Shows the filter dialog. Each row of the layout is a check box and the "from" and "to"
     * bounds, in the order of the presenter's value ids; closing the dialog saves the filter.
     */
    @Override
    public void onFilterReceived(FilterCoinsEntity filter) {
        // A null parent is fine here, because the dialog supplies its own container for the view.
        ViewGroup filterView = (ViewGroup) getLayoutInflater().inflate(R.layout.dialog_filter_coins, null);
        // The rows run price, market cap, volume, supply, 1h, 24h, 7d, so row r's bounds sit at 2r
        // and 2r+1 of bounds.
        boolean[] enabled = {filter.isEnablePrice(), filter.isEnableMarketCap(), filter.isEnableVolume(),
                filter.isEnableSupply(), filter.isEnable1hChange(), filter.isEnable24hChange(), filter.isEnable7dChange()};
        double[] bounds = {filter.getFromPrice(), filter.getToPrice(), filter.getFromMarketCap(), filter.getToMarketCap(),
                filter.getFromVolume(), filter.getToVolume(), filter.getFromSupply(), filter.getToSupply(),
                filter.getFrom1hChange(), filter.getTo1hChange(), filter.getFrom24hChange(), filter.getTo24hChange(),
                filter.getFrom7dChange(), filter.getTo7dChange()};
        for (int row = 0; row < enabled.length; row++) {
            // The dialog layout's root children must each be a row ViewGroup, with the check box
            // at index 0 and the two EditTexts at 1 and 2. Any other shape throws
            // ClassCastException.
            ViewGroup rowView = (ViewGroup) filterView.getChildAt(row);
            CheckBox checkBox = (CheckBox) rowView.getChildAt(0);
            checkBox.setChecked(enabled[row]);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Sends the check box's view id, not the row index, so the presenter tells the
                    // boxes apart by id.
                    fullCoinsPresenter.onCBFilterChange(buttonView.getId(), isChecked);
                }
            });
            for (int i = 0; i < 2; i++) {
                // For example, row 4 (1h change) with i = 1 gives valueId 9, which is bounds[9],
                // the upper 1h change.
                final int valueId = 2 * row + i;
                EditText editText = (EditText) rowView.getChildAt(i + 1);
                // Unset bounds are 0 for price, market cap, volume and supply and NaN for changes.
                if (!Double.isNaN(bounds[valueId]) && (bounds[valueId] != 0 || valueId >= 8)) {
                    // Shows up to eight decimals and drops trailing zeros: 0.5 gives "0.5" and
                    // 1234.0 gives "1234". The decimal separator follows the default locale.
                    editText.setText(new DecimalFormat("0.########").format(bounds[valueId]));
                }
                // The watcher is added after setText, so filling in the saved values does not send
                // them back to the presenter as edits.
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Every keystroke sends the whole field text; clearing a field sends an
                        // empty string.
                        fullCoinsPresenter.onFilterValueChange(valueId, s.toString());
                    }
                });
            }
        }
        // OK has no handler of its own and just closes the dialog. Any way of closing it, such as
        // OK, back or a tap outside, runs onFilterBtnPressed, so edits are applied either way.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.filter)
                .setView(filterView)
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        fullCoinsPresenter.onFilterBtnPressed();
                    }
                })
                .show();
    }

    @Override
    public void showRefreshProgress(boolean state) {
        srlCoins.setRefreshing(state);
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {
        showRefreshProgress(false);
    }

    @Override
    public void startingRequest(int requestCode, int eventType) {
        // startingRequest, errorInRequest and noInternetConection all show their message through
        // the same toast helper, chosen by requestCode and eventType.
        GeneralUtils.showToast(getContext(), requestCode, eventType);
    }

    @Override
    public void errorInRequest(int requestCode, int eventType) {
        GeneralUtils.showToast(getContext(), requestCode, eventType);
        showRefreshProgress(false);
    }

    @Override
    public void noInternetConection(int requestCode, int eventType) {
        GeneralUtils.showToast(getContext(), requestCode, eventType);
        showRefreshProgress(false);
    }

    @Override
    public void setCoinSort(int sort) {
        // The field is set before setSelection, so the selection event that follows matches it and
        // is not saved again.
        coinSort = sort;
        spSort.setSelection(sort);
    }

    @Override
    public void setCurrencySpinner(String currency) {
        // Recording the currency first makes the spinner's resulting selection event a no-op in
        // onItemSelected.
        this.currency = currency;
        spCurrency.setSelection(Arrays.asList(currencies).indexOf(currency));
        fullCoinsPresenter.changeCurrency(currency, true);
    }

    @Override
    public void setChangeSpinner(int position) {
        changePos = position;
        spChange.setSelection(position);
        // notifyDataSetChanged rebinds every visible row so they all show the newly chosen change
        // column.
        coinsAdapter.setChangePos(position);
        coinsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShowMarketCaps(int showMarketCaps) {
        layoutType = showMarketCaps;
        spLayout.setSelection(showMarketCaps);
        // As in setChangeSpinner, the adapter is updated and every row is rebound.
        coinsAdapter.setLayoutType(showMarketCaps);
        coinsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setShowTuto(boolean show) {
        coinsAdapter.setShowTuto(show);
    }

    @Override
    public void onExtraDecimalsChanged(int extraDecimals) {
        coinsAdapter.setExtraDecimals(extraDecimals);
    }

    @Override
    public void showNewCurrency(String currency, String currencySymbol) {

    }
}
