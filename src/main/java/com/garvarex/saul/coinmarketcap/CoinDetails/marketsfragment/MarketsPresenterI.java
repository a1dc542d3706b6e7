/*
 * Calls the markets screen makes on its presenter: bus lifecycle, event delivery, paged requests,
 * and choosing or saving the sort order.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.events.MarketsEvents;

public interface MarketsPresenterI {
    void onCreate();
    void onDestroy();
    void onEventMainThread(MarketsEvents event);
    void requestMarkets(String coin_path, String symbol);
    void changeMarketSort(int id);
    void saveMarketSortId(int action);
}
