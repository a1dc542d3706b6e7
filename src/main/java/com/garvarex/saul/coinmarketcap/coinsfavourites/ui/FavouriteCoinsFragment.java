/*
 * Shows the favourite coins in a RecyclerView, with four spinners for currency, sort, change
 * period and layout. onCreateView builds the views and the FavouriteCoinsPresenter, then asks the
 * presenter to restore the saved settings. The presenter pushes them back through the set
 * callbacks, and setCurrencySpinner then starts the load. Each spinner selection is compared with
 * the field holding the value on show, so only real changes are saved and passed to the presenter.
 * Coins arrive through addFavCoins together with their currency, and a swipe asks for a refresh.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Coins.Adapters.RecyclerViewCoins;
import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsFragment;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.coinsfavourites.FavouriteCoinsPresenter;
import com.garvarex.saul.coinmarketcap.coinsfavourites.FavouriteCoinsPresenterI;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The favourite coins list, with the same currency, sort, change and layout spinners as the coins
 * list. Taking a coin's heart away removes it from the list.
 */
public class FavouriteCoinsFragment extends Fragment implements FavouriteCoinsView, AdapterView.OnItemSelectedListener {

    private FavouriteCoinsPresenterI favCoinsPresenter;
    private RecyclerViewCoins coinsAdapter;
    private SwipeRefreshLayout srlCoins;
    private TextView tvNoFavCoins;
    private Spinner spCurrency;
    private Spinner spSort;
    private Spinner spChange;
    private Spinner spLayout;
    /**
     * Currency codes in spinner order, so a spinner position indexes this array directly.
     */
    private String[] currencies;
    // The values the spinners show; a selection equal to them is no change by the user.
    private String currency;
    private int coinSort;
    private int changePos;
    private int layoutType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coins, container, false);
        // Read from the same array resource that fills the currency spinner, so positions in both
        // match.
        currencies = getResources().getStringArray(R.array.all_currencies_array);
        spCurrency = FullCoinsFragment.initSpinner(view, R.id.spCurrency, R.array.all_currencies_array, this);
        spSort = FullCoinsFragment.initSpinner(view, R.id.spSort, R.array.array_sort_coins, this);
        spChange = FullCoinsFragment.initSpinner(view, R.id.spChange, R.array.array_change_coins, this);
        spLayout = FullCoinsFragment.initSpinner(view, R.id.spLayout, R.array.array_layout_coins, this);
        tvNoFavCoins = view.findViewById(R.id.tvNoFavCoins);
        srlCoins = view.findViewById(R.id.srlCoins);
        srlCoins.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe skips the settings restore and asks the presenter for a refresh only.
                favCoinsPresenter.requestFavCoinsRefresh();
            }
        });

        // Starts empty with "$" and "USD" until addFavCoins supplies the real currency.
        coinsAdapter = new RecyclerViewCoins(new ArrayList<CoinPaEntity>(), getContext(), "$", "USD");
        coinsAdapter.setFavSection(true);
        RecyclerView rvCoins = view.findViewById(R.id.rvCoins);
        rvCoins.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCoins.setAdapter(coinsAdapter);

        Context context = getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The presenter gets the connectivity manager, the private "Preferences" file and the
        // favourite coins database.
        favCoinsPresenter = new FavouriteCoinsPresenter(this, connectivityManager,
                context.getSharedPreferences("Preferences", Context.MODE_PRIVATE), new FavCoinsDB(context));
        // onCreate is called before the first request, and onDestroy below is its counterpart.
        favCoinsPresenter.onCreate();
        // Sets the spinners from the saved settings; setCurrencySpinner starts the request.
        favCoinsPresenter.requestFavCoins();
        return view;
    }

    @Override
    public void onDestroy() {
        favCoinsPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spCurrency:
                // Comparing with currency means the selection caused by setCurrencySpinner matches
                // and is neither saved nor loaded a second time.
                if (!currencies[position].equals(currency)) {
                    currency = currencies[position];
                    favCoinsPresenter.saveCurrencyPos(position);
                    // The flag is false on this user path and true from setCurrencySpinner, so the
                    // presenter can tell the two apart.
                    favCoinsPresenter.changeCurrency(currency, false);
                }
                break;
            case R.id.spSort:
                // coinSort starts at 0, so picking the first sort before any saved value has
                // arrived counts as no change.
                if (position != coinSort) {
                    coinSort = position;
                    favCoinsPresenter.saveCoinSortId(position);
                    favCoinsPresenter.changeCoinSort(position);
                }
                break;
            case R.id.spChange:
                if (position != changePos) {
                    // setChangeSpinner updates the field, the spinner and the adapter before the
                    // choice is saved and passed to the presenter.
                    setChangeSpinner(position);
                    favCoinsPresenter.saveChangePos(position);
                    favCoinsPresenter.changeChangePos(position);
                }
                break;
            case R.id.spLayout:
                if (position != layoutType) {
                    // The layout only changes how rows are drawn, so it is saved but triggers no
                    // new request.
                    setShowMarketCaps(position);
                    favCoinsPresenter.saveShowMarketCapsValue(position);
                }
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void addFavCoins(ArrayList<CoinPaEntity> coins, String currency, String currencySymbol) {
        // Symbol and code are set before setFilter, so the new rows draw with the new currency.
        coinsAdapter.setCurrency(currencySymbol);
        coinsAdapter.setCurrencyCountry(currency);
        coinsAdapter.setFilter(coins);
    }

    @Override
    public void showRefreshProgress(boolean show) {
        srlCoins.setRefreshing(show);
    }

    @Override
    public void showTextViewNoFavCoins(boolean show) {
        tvNoFavCoins.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void startingRequest(int message) {
        GeneralUtils.showToast(getContext(), message);
    }

    @Override
    public void errorInRequest(int message) {
        GeneralUtils.showToast(getContext(), message);
    }

    @Override
    public void noInternetConection(int message) {
        GeneralUtils.showToast(getContext(), message);
    }

    @Override
    public void onExtraDecimalsChanged(int extraDecimals) {
        coinsAdapter.setExtraDecimals(extraDecimals);
    }

    @Override
    public void setShowMarketCaps(int layoutType) {
        // The field is set before setSelection, so the selection event it fires compares equal and
        // is not saved again.
        this.layoutType = layoutType;
        spLayout.setSelection(layoutType);
        coinsAdapter.setLayoutType(layoutType);
        coinsAdapter.notifyDataSetChanged();
    }

    @Override
    public void setCurrencySpinner(String currency) {
        this.currency = currency;
        // The row is found from the code's index in currencies, which follows the spinner's order.
        spCurrency.setSelection(Arrays.asList(currencies).indexOf(currency));
        // This call starts loading the coins when settings are restored, so requestFavCoins loads
        // nothing on its own.
        favCoinsPresenter.changeCurrency(currency, true);
    }

    @Override
    public void setCoinSort(int sort) {
        coinSort = sort;
        // Unlike the change and layout setters, this only moves the spinner; the adapter is not
        // touched here.
        spSort.setSelection(sort);
    }

    @Override
    public void setChangeSpinner(int changePos) {
        this.changePos = changePos;
        spChange.setSelection(changePos);
        coinsAdapter.setChangePos(changePos);
        coinsAdapter.notifyDataSetChanged();
    }
}
