/*
 * Dialog that lets the user pick an exchange for a coin, with a search box that filters the list
 * by name. If the caller supplied a list through setExchangesArray before the view is created, it
 * is shown directly. Otherwise the fragment builds a presenter, registers it and requests the
 * list, receiving results through the ExchangeDialogView callbacks. The caller's OnItemClicked
 * gets the chosen entry plus the full list on a tap, or just the list on close. setInterface must
 * be called before the user taps an item or closes the dialog.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.view;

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

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.ExchangeDialogPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.ExchangeDialogPresenterI;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.exchangesdialogfragment.ExchangesAdapter;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class ExchangeDialogFragment extends DialogFragment implements ListView.OnItemClickListener, ExchangeDialogView {

    private ListView lv;
    private SearchView sv;
    private TextView tvClose, tvTitle;
    private ExchangesAdapter adapter;
    private OnItemClicked onItemClicked;
    private ArrayList<CryptoComparePairs> exchangesArray;
    private String coinTicker;
    private ProgressBar progressBar;
    private ExchangeDialogPresenterI exchangeDialogPresenter;

    public ExchangeDialogFragment() {
    }


    /**
     * Callbacks to the host; both hand over the full, unfiltered list.
     */
    public interface OnItemClicked{
        void itemSelected(CryptoComparePairs element, ArrayList<CryptoComparePairs> arrayList);
        void onArrayReceived(ArrayList<CryptoComparePairs> arrayList);
    }

    public void setInterface(OnItemClicked onItemClicked){
        this.onItemClicked = onItemClicked;
    }

    public void setExchangesArray(ArrayList<CryptoComparePairs> exchangesArray) {
        this.exchangesArray = exchangesArray;
    }

    /**
     * Removes every slash from the ticker, so BTC/USD becomes BTCUSD; the argument must be
     * non-null.
     */
    public void setCoinTicker(String coinTicker) {
        if (coinTicker.contains("/")) this.coinTicker = coinTicker.replace("/","");
        else this.coinTicker = coinTicker;
    }

    private void initViews(View view) {
        lv = (ListView) view.findViewById(R.id.listView1);
        tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        sv = (SearchView) view.findViewById(R.id.searchView1);
        tvClose = (TextView) view.findViewById(R.id.tvClose);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    private void setListener() {
        lv.setOnItemClickListener(this);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before a list has arrived there is nothing to hand back, so on close the host is
                // only told once a list exists.
                if (exchangesArray != null) {
                    onItemClicked.onArrayReceived(exchangesArray);
                }
                dismiss();
            }
        });

    }

    private void setSearchListener(){
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String arg0) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String arg0) {

                // Until the first adapter exists there is no list to filter, so the query is
                // ignored.
                if (adapter == null) return false;
                String newText = arg0.toLowerCase();

                ArrayList<CryptoComparePairs> newCoinArray =new ArrayList<CryptoComparePairs>();

                // Case-insensitive substring match on exchangeId: "bin" keeps Binance, and an
                // empty query keeps every entry, Average included. The filtered list goes into a
                // fresh adapter, while the adapter field keeps the full one.
                for(CryptoComparePairs exchangeElement: exchangesArray){

                    String exchange = exchangeElement.getExchangeId().toLowerCase();

                    if (exchange.contains(newText)){
                        newCoinArray.add(exchangeElement);
                    }
                }

                lv.setAdapter(new ExchangesAdapter(getContext(), R.layout.simple_list, newCoinArray));

                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coins_dialog, container, false);
        initViews(view);

        tvTitle.setText(getString(R.string.exchanges_dialog_fragment_title));
        sv.setQueryHint(getString(R.string.search_exchange));

        setListener();
        setSearchListener();
        initRequest();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null when the list was supplied up front, because then no presenter was created;
        // otherwise this unregisters the presenter from the bus.
        if (exchangeDialogPresenter != null){
            exchangeDialogPresenter.onDestroy();
        }
    }

    private void initAdapter(){
        adapter = new ExchangesAdapter(getContext(), R.layout.simple_list, exchangesArray);
        lv.setAdapter(adapter);
    }

    private void initRequest(){
        // A preset list skips the network; showRefreshProgress(false) makes the list, not the
        // progress bar, visible.
        if (exchangesArray != null){
            showRefreshProgress(false);
            initAdapter();
        }else {
            exchangeDialogPresenter = new ExchangeDialogPresenter(this, new InternetUtils(getContext()));
            exchangeDialogPresenter.onCreate();
            exchangeDialogPresenter.onExchangeListRequested(coinTicker);
        }
    }


    @Override
    public void onExchangeListRequestStarted() {
        showRefreshProgress(true);
    }

    @Override
    public void onExchangeListReceived(ArrayList<CryptoComparePairs> exchangesArray) {
        // Stored so that search, close and item clicks all use the fetched list.
        this.exchangesArray = exchangesArray;
        initAdapter();
    }

    @Override
    public void onExchangeListRequestFinished() {
        showRefreshProgress(false);
    }

    @Override
    public void onErrorOcurred(int idString) {
        GeneralUtils.showToast(getContext(), idString);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Reads the item from whichever adapter the list currently shows, so the position is
        // correct even while a filtered adapter is displayed.
        CryptoComparePairs exchangeCryptoCompare = (CryptoComparePairs) adapterView.getItemAtPosition(position);
        onItemClicked.itemSelected(exchangeCryptoCompare, exchangesArray);
        dismiss();
    }

    /**
     * Shows either the progress bar or the list and hides the other with INVISIBLE, so the layout
     * keeps its space.
     */
    public void showRefreshProgress(boolean show){
        progressBar.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        lv.setVisibility(show ? View.INVISIBLE : View.VISIBLE);
    }
}
