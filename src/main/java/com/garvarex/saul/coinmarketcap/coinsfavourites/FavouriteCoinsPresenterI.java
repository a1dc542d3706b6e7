/*
 * Contract the favourite-coins screen uses to drive its presenter: lifecycle registration, event
 * delivery, currency changes and refreshes, and saving or applying sort, change-period, currency
 * and layout choices.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites;

import com.garvarex.saul.coinmarketcap.coinsfavourites.events.FavCoinsEvents;

public interface FavouriteCoinsPresenterI {

    void onCreate();
    void onDestroy();
    void onEventMainThread(FavCoinsEvents event);
    void changeCurrency(String currency, boolean isUserSettingsVisible);
    void requestFavCoins();
    void requestFavCoinsRefresh();
    void saveCoinSortId(int id);
    void changeCoinSort(int id);
    void changeChangePos(int id);
    void saveChangePos(int id);
    void saveCurrencyPos(int currId);
    void saveShowMarketCapsValue(int id);
}
