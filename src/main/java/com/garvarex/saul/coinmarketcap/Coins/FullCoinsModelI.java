/*
 * Operations the presenter calls on the coins model: fetch coins for a currency, and load or store
 * filter settings.
 */
package com.garvarex.saul.coinmarketcap.Coins;

import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;

public interface FullCoinsModelI {

    void getApiCoins(String currency, int int_currentTimestamp);

    void getSavedFilter();

    void saveFilterSettings(FilterCoinsEntity filter);
}
