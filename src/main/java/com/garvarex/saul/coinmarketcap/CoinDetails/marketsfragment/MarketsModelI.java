/*
 * Single request method the presenter uses to start loading a coin's markets.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment;

public interface MarketsModelI {
    void requestMarkets(String coin_name, String symbol);
}
