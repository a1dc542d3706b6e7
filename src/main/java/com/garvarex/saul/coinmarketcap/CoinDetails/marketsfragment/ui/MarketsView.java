/*
 * Callbacks the markets presenter uses to drive the screen: progress and refresh state, error
 * display, delivery of exchanges and links, and which sort header is active.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;

import java.util.ArrayList;

public interface MarketsView {

    void showError(int resString);
    void showProgress (boolean show);
    void enableRefreshIndicator(boolean enable);
    void showTextViewError (boolean show);
    void onExchangesReceived(ArrayList<CoingeckoExchangeEntity> marketsNewEntities);
    void onLinksReceived(CoingeckoLinksEntity linksO);
    void setTvMarketSort(int sortMakret);

}
