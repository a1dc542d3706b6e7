/*
 * Presenter contract: lifecycle registration, the request entry point, and the handler for the
 * model's result events.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.event.DetailsEvent;

public interface DetailsPresenterI {
    void onCreate();

    void onCryptoCompareIdRequested(String coinSymbol, String idCoin);

    void onDestroy();

    void onEventMainThread(DetailsEvent event);
}
