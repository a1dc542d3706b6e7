/*
 * Shows a searchable dialog list of all coins and reports the one the user taps. On view creation
 * it builds a FullCoinsPresenter and calls requestAllCoinsForSearch with USD. The results arrive
 * through addFullCoins or the error callbacks. Typing in the search box rebuilds the list from the
 * full stored array. A tap passes the coin's id, label and symbol to the OnItemClicked listener
 * set by setInterface, then closes the dialog.
 */
package com.garvarex.saul.coinmarketcap.widget.coinsdialogfragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import androidx.fragment.app.DialogFragment;

import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPrensenterI;
import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPresenter;
import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsViewI;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class CoinsDialogFragment extends DialogFragment implements FullCoinsViewI, AdapterView.OnItemClickListener {

    private FullCoinsPrensenterI fullCoinsPrensenter;
    private ListView lv;
    private SearchView sv;
    private TextView tvClose;
    private ProgressBar progressBar;

    private ArrayList<CoinPaEntity> coinsArray;
    private CoinsAdapter adapter;

    private OnItemClicked onItemClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_coins_dialog, container, false);
        // Views are looked up first because the listeners and the presenter's replies use them.
        // The request goes out last, once everything it may call back into is ready.
        initViews(v);
        initPresenter();
        setSearchListener();
        setListener();
        requestCoins();
        return v;
    }

    private void requestCoins() {
        fullCoinsPrensenter.requestAllCoinsForSearch("USD",0);
    }

    private void setListener() {
        lv.setOnItemClickListener(this);

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Pairs with the onCreate call in initPresenter, stopping the presenter when the view is
        // destroyed.
        fullCoinsPrensenter.onDestroy();
        super.onDestroyView();
    }

    private void initViews(View v) {
        lv = v.findViewById(R.id.listView1);
        sv = v.findViewById(R.id.searchView1);
        tvClose = v.findViewById(R.id.tvClose);
        progressBar = v.findViewById(R.id.progressBar);
    }

    private void initPresenter() {
        // The presenter is given the system ConnectivityManager along with this fragment as its
        // view.
        ConnectivityManager cm =(ConnectivityManager)getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        fullCoinsPrensenter = new FullCoinsPresenter(this,cm);
        fullCoinsPrensenter.onCreate();
    }

    private void setSearchListener() {
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submit handling to SearchView, since filtering already
                // happens on every change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Until addFullCoins runs, coinsArray is null, so typing is ignored until the list
                // arrives.
                if (adapter == null)
                    return false;
                // Matching is a case-insensitive substring test on name or symbol, always against
                // the full stored list. For example, "bt" keeps a coin named Bitcoin with symbol
                // BTC, and an empty query matches every coin and restores the full list.
                String text = query.toLowerCase();
                ArrayList<CoinPaEntity> coinsFiltered = new ArrayList<>();
                for(CoinPaEntity coin: coinsArray)
                {
                    String name = coin.getName().toLowerCase();
                    String symbol = coin.getSymbol().toLowerCase();

                    if(name.contains(text) || symbol.contains(text))
                    {
                        coinsFiltered.add(coin);
                    }
                }
                // A new adapter is set on each change, while the adapter field still holds the
                // full-list adapter, so the guard above stays satisfied.
                lv.setAdapter(new CoinsAdapter(getContext(), R.layout.simple_list, coinsFiltered));
                return true;
            }
        });
    }



    @Override
    public void noInternetConection(int messageRes, int duration) {
        showToast(messageRes,duration);
        // The dialog is dismissed only while its view exists, because the callback can arrive
        // after the view is gone.
        if(getView()!=null)
            dismiss();
    }

    @Override
    public void errorInRequest(int messageRes, int duration) {
        showToast(messageRes,duration);
        if(getView()!=null)
        dismiss();
    }

    /**
     * This and the following FullCoinsViewI callbacks are left empty. The picker reacts only to
     * the full coin list, the progress callback and the error callbacks.
     */
    @Override
    public void showNewCurrency(String currency, String netCoinId) {

    }

    @Override
    public void setCoinSort(int spinnerPosition) {

    }

    @Override
    public void setChangeSpinner(int changeFor) {

    }

    @Override
    public void setCurrencySpinner(String currency) {

    }

    @Override
    public void setShowTuto(boolean show) {

    }

    @Override
    public void setShowMarketCaps(int showMarketCapsSpinner) {

    }

    @Override
    public void onFilterChanged(ArrayList<CoinPaEntity> coinPaEntities) {

    }

    @Override
    public void onExtraDecimalsChanged(int showExtraDecimal) {

    }

    @Override
    public void onFilterReceived(FilterCoinsEntity sortingEntity) {

    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void startingRequest(int messageRes, int duration) {

    }

    @Override
    public void addFullCoins(ArrayList<CoinPaEntity> coinsArray, String currency, String name) {
        // The unfiltered list is kept for the search filter, and the adapter built here is what
        // enables filtering.
        this.coinsArray = coinsArray;
        adapter = new CoinsAdapter(getContext(), R.layout.simple_list, this.coinsArray);
        lv.setAdapter(adapter);
        showRefreshProgress(false);
    }


    @Override
    public void showRefreshProgress(boolean showProgress) {
        // Progress and list visibility are always opposite, and INVISIBLE keeps both holding their
        // layout space.
        progressBar.setVisibility(showProgress?View.VISIBLE:View.INVISIBLE);
        lv.setVisibility(showProgress?View.INVISIBLE:View.VISIBLE);
    }

    private void showToast(int messageRes,int duration) {
        GeneralUtils.showToast(getContext(),messageRes,duration);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item comes from the adapter view, so positions in a filtered list map to the right
        // coin.
        CoinPaEntity coinPaEntity = (CoinPaEntity) adapterView.getItemAtPosition(i);
        // setInterface must be called before a row is tapped. The label uses the same "Name
        // (SYMBOL)" form as each row.
        onItemClicked.itemSelected(coinPaEntity.getId(),coinPaEntity.getName() + " (" + coinPaEntity.getSymbol() + ")",coinPaEntity.getSymbol());
        dismiss();
    }

    public interface OnItemClicked {
        void itemSelected(String id,String name,String symbol);
    }

    public void setInterface(OnItemClicked onItemClicked) {
        this.onItemClicked = onItemClicked;
    }
}
