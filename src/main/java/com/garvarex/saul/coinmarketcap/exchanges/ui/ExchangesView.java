package com.garvarex.saul.coinmarketcap.exchanges.ui;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;

import java.util.ArrayList;

/**
 * Implemented by ExchangesFragment. Sort options: 0 = Z-A, 1 = volume high-low, 2 = A-Z,
 * 3 = volume low-high.
 */
public interface ExchangesView {

    void onErrorOcurred(int errorCode);

    void onExchangesReceived(ArrayList<CoingeckoExchangeSimpleEntity> exchanges);

    void onRequestFinished();

    void onRequestStarted();

    void onSorterOptionChanged(int option);

    void onSorterSelected(int option);
}
