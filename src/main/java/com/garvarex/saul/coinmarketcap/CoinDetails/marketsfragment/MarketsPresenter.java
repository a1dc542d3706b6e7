/*
 * Drives the markets tab. It asks the model for pages of trading pairs when a network is up,
 * receives the model's MarketsEvents from the event bus, and collects the pairs. It hands them to
 * MarketsView sorted by the user's saved choice. onCreate must run before requests so that the
 * events reach onEventMainThread, and onDestroy unregisters. The list, the sort id and
 * hasMoreExchanges persist across calls, and the sort id is read again from preferences before
 * each request.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Keep;

import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.events.MarketsEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui.MarketsView;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

@Keep
public class MarketsPresenter implements MarketsPresenterI{

    /**
     * Set to false by event 4 and never back, after which requestMarkets does nothing.
     */
    private boolean hasMoreExchanges = true;
    private MarketsView marketsView;
    private MarketsModelI marketsModelI;
    private ConnectivityManager connectivityManager;
    private EventBus eventBus;
    private SharedPreferences preferences;
    /**
     * All pairs received so far, in display order; null until the first page arrives.
     */
    private ArrayList<CoingeckoExchangeEntity> arrayList;
    /**
     * Sort choice 0 to 7, read from preference key market_sort_id before each request, with 3 as
     * the default.
     */
    private int idSortMarket;

    public MarketsPresenter(MarketsView marketsView, ConnectivityManager connectivityManager,
                            SharedPreferences preferences){
        this.marketsView = marketsView;
        // The presenter builds its own model, so that model's paging state lasts as long as this
        // presenter.
        marketsModelI = new MarketsModel();
        this.connectivityManager = connectivityManager;
        eventBus = GreenRobotEventBus.getInstance();
        this.preferences = preferences;
    }

    private boolean getThemeState(){
        return preferences.getBoolean("isDarkTheme", false);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * Shared by the no-network case and event 0: shows the message, turns the refresh indicator on
     * and hides progress.
     */
    private void onFailedToGetMarkets(int messageId){
        marketsView.showError(messageId);
        marketsView.enableRefreshIndicator(true);

        marketsView.showProgress(false);
    }

    private String noFormat(String number){
        // Missing prices count as 0.0, so parseDouble in sortByPrice does not throw on null or
        // empty text.
        if (number == null || number.isEmpty()){
            return "0.0";
        }
        return number;
    }

    private void onSucces(ArrayList<CoingeckoExchangeEntity> arrayList){
        // Later pages are appended. The first non-empty page becomes the held list itself, the
        // same object the event carried.
        if (this.arrayList != null && this.arrayList.size() > 0){
            this.arrayList.addAll(arrayList);
        }else{
            this.arrayList = arrayList;
        }

        // With sort 3, rows appear in arrival order. Every other id re-sorts the whole collected
        // list, so new rows can land anywhere.
        if (idSortMarket == 3){
            marketsView.onExchangesReceived(this.arrayList);
        }else {
            changeMarketSort(idSortMarket);
        }

        marketsView.enableRefreshIndicator(false);

        // The error text shows when the collected list is still empty after a page.
        if (this.arrayList.size() < 1) {
            marketsView.showTextViewError(true);
        }
    }

    @Override
    public void saveMarketSortId(int id){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("market_sort_id", id);
        // apply writes in the background. The saved id takes effect in onSucces only after the
        // next requestMarkets reads it back.
        editor.apply();
    }

    private void setMarketSortId(){
        idSortMarket = preferences.getInt("market_sort_id", 3);
        marketsView.setTvMarketSort(idSortMarket);
    }

    private void sortByExchange(){
        Collections.sort(arrayList, new Comparator<CoingeckoExchangeEntity>() {
            @Override
            public int compare(CoingeckoExchangeEntity lhs, CoingeckoExchangeEntity rhs) {
                String coinName1 = lhs.getMarket().getName();
                String coinName2 = rhs.getMarket().getName();
                return coinName1.compareToIgnoreCase(coinName2);
            }
        });
    }

    private void sortByPair(){
        Collections.sort(arrayList, new Comparator<CoingeckoExchangeEntity>() {
            @Override
            public int compare(CoingeckoExchangeEntity lhs, CoingeckoExchangeEntity rhs) {
                // Pairs compare as base/target text, ignoring case.
                String lhsName = lhs.getBase() + "/" + lhs.getTarget();
                String rhsName = rhs.getBase() + "/" + rhs.getTarget();
                return lhsName.compareToIgnoreCase(rhsName);
            }
        });
    }

    private void sortByPrice(){
        Collections.sort(arrayList, new Comparator<CoingeckoExchangeEntity>() {
            double marketCap1, marketCap2;
            @Override
            public int compare(CoingeckoExchangeEntity lhs, CoingeckoExchangeEntity rhs) {
                marketCap1 = Double.parseDouble(noFormat(lhs.getConvertedLastPrice().getUsd()));
                marketCap2 = Double.parseDouble(noFormat(rhs.getConvertedLastPrice().getUsd()));
                return Double.compare(marketCap1, marketCap2);
            }
        });
    }

    private void sortByVolume(){
        Collections.sort(arrayList, new Comparator<CoingeckoExchangeEntity>() {
            @Override
            public int compare(CoingeckoExchangeEntity lhs, CoingeckoExchangeEntity rhs) {
                return Double.compare(lhs.getVolume(), rhs.getVolume());
            }
        });
    }

    @Override
    public void changeMarketSort(int id) {
        if(arrayList == null) {
            return;
        }

        // Ids 0 to 3 sort ascending and then reverse, giving descending order by exchange name,
        // pair, USD price and volume. Ids 4 to 7 use the same keys ascending. Example for id 3
        // with volumes 5, 2, 9: sorted to 2, 5, 9, then reversed to 9, 5, 2. Reversal also flips
        // the order of equal keys. Any other id leaves the order unchanged and still pushes the
        // list.
        switch (id){
            case 0:
                sortByExchange();
                Collections.reverse(arrayList);
                break;
            case 1:
                sortByPair();
                Collections.reverse(arrayList);
                break;
            case 2:
                sortByPrice();
                Collections.reverse(arrayList);
                break;
            case 3:
                sortByVolume();
                Collections.reverse(arrayList);
                break;
            case 4:
                sortByExchange();
                break;
            case 5:
                sortByPair();
                break;
            case 6:
                sortByPrice();
                break;
            case 7:
                sortByVolume();
                break;
        }

        marketsView.onExchangesReceived(arrayList);
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(MarketsEvents event) {
        if (marketsView == null){
            return;
        }

        // Progress is hidden for every event, including the two links events, which can arrive
        // before or after the page.
        marketsView.showProgress(false);

        switch (event.getEventType()){
            case 0:
                onFailedToGetMarkets(R.string.error_ocurred);
                break;
            case 1:
                onSucces(event.getExchanges());
                break;
            case 2:
                // Event 2, a links failure, changes nothing beyond hiding progress.
                break;
            case 3:
                marketsView.onLinksReceived(event.getLinks());
                break;
            case 4:
                hasMoreExchanges = false;
                break;
        }
    }

    @Override
    public void requestMarkets(String coin_path, String symbol) {
        // Event 4 only arrives in answer to a request made past the last page, so one extra call
        // still reaches the model.
        if (!hasMoreExchanges){
            return;
        }

        if (isNetworkAvailable()){
            // The sort id is refreshed before each request, so the next onSucces uses the latest
            // saved choice.
            setMarketSortId();
            marketsView.showProgress(true);
            marketsModelI.requestMarkets(coin_path, symbol);
        }else{
            onFailedToGetMarkets(R.string.no_internet);
        }
    }
}
