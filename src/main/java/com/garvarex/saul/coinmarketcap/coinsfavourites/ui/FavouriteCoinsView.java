/*
 * Callbacks implemented by FavouriteCoinsFragment, which hands itself to FavouriteCoinsPresenter.
 * Some deliver coins and refresh progress, three show a string resource id as a message, and the
 * set methods push restored spinner settings back into the view.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites.ui;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;

import java.util.ArrayList;

/**
 * View callbacks for the favourite coins list.
 */
public interface FavouriteCoinsView {
    void addFavCoins(ArrayList<CoinPaEntity> coins, String currency, String currencySymbol);

    void showRefreshProgress(boolean show);

    void showTextViewNoFavCoins(boolean show);

    void onRequestStarted();

    void onRequestFinished();

    void startingRequest(int message);

    void errorInRequest(int message);

    void noInternetConection(int message);

    void onExtraDecimalsChanged(int extraDecimals);

    void setShowMarketCaps(int layoutType);

    void setCurrencySpinner(String currency);

    void setCoinSort(int sort);

    void setChangeSpinner(int changePos);
}
