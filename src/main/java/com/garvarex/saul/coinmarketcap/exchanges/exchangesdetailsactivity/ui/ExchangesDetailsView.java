/*
 * Callbacks the exchange-details presenter uses to drive its screen: delivering pairs, reporting
 * errors, starting and stopping loading, and opening or updating the sort controls.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;

import java.util.ArrayList;

public interface ExchangesDetailsView {


    void onErrorOcurred(int errorCode);

    void onPairsReceived(ArrayList<CoingeckoExchangeEntity> markets);

    void onRequestFinished();

    void onRequestStarted();


    void onSorterOptionChanged(int newOption, int oldOption);

    void onSorterSelected(int option);
}
