/*
 * Callbacks that a coin-list screen implements so that another component can push coin data,
 * currency, sort order, filter and request state into it.
 */
package com.garvarex.saul.coinmarketcap.Coins.UI;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;

import java.util.ArrayList;

public interface FullCoinsViewI {
    /**
     * The currency code and its display symbol arrive separately from the list.
     */
    void addFullCoins(ArrayList<CoinPaEntity> entityArrayList, String currency, String currencySymbol);

    void showRefreshProgress(boolean state);

    void onRequestFinished();

    void setCoinSort(int sort);

    void setCurrencySpinner(String currency);

    void onFilterReceived(FilterCoinsEntity filter);

    void setShowTuto(boolean show);

    /**
     * Each request-state callback here passes a requestCode together with an eventType, so the
     * view can tell which request changed state.
     */
    void startingRequest(int requestCode, int eventType);

    void errorInRequest(int requestCode, int eventType);

    void noInternetConection(int requestCode, int eventType);

    void onRequestStarted();

    void onExtraDecimalsChanged(int extraDecimals);

    void setShowMarketCaps(int showMarketCaps);

    void showNewCurrency(String currency, String currencySymbol);

    void onFilterChanged(ArrayList<CoinPaEntity> filteredList);

    void setChangeSpinner(int position);
}
