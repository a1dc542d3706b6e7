/*
 * Actions the coins screen's presenter offers. These cover lifecycle, filter edits, sorting,
 * currency changes, coin searches and saving preferences. It also takes the FullCoinsEvents
 * objects that the model posts.
 */
package com.garvarex.saul.coinmarketcap.Coins;

import com.garvarex.saul.coinmarketcap.Coins.Events.FullCoinsEvents;

public interface FullCoinsPrensenterI {

    void onDefaultsRequested();

    void onCreate();

    void onDestroy();

    /**
     * Takes events with type codes 2 (list failed), 3 (list received) and 4 (saved filter), as
     * FullCoinsModel builds them.
     */
    void onEventMainThread(FullCoinsEvents event);

    void onCBFilterChange(int id, boolean s);

    void onFilterSelected();

    void onFilterBtnPressed();

    void saveShowMarketCapsValue(int priceWithMarketCapValue);

    void saveFavCurrency(String cur);

    void onFilterValueChange(int id, String result);

    void changeCoinSort(int position);

    void requestFullCoins(String query);

    void requestAllCoinsForSearch(String query, int force);

    void saveCoinSortId(int defaultSort);

    void changeChangePos(int defPos);

    void saveChangePos(int i);


    void changeCurrency(String query, boolean saveAsFav);

    void saveShowTuto(boolean isShow);
}
