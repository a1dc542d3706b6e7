/*
 * Declares the chart requests, all returning void: a bar chart for a pair on an exchange, a coin
 * chart over a number of days, conversion of a chart entity, the exchange list for a coin, and
 * saving and loading a chosen exchange.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.EntitiesCoinsDetailsGraph;

public interface ChartModelI {

    void onBarChartRequested(String fromSymbol, String toSymbol, String exchange, int limit, String state);

    void requestCoinChart(String id, long days, int position);

    void requestChartConverted(String conv, EntitiesCoinsDetailsGraph entityGraph);

    void onExchangeListRequested(String coinTicket);

    void onSaveExchange(CryptoComparePairs pair);

    void onSavedExchangeRequested(String coin);
}
