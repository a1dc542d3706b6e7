/*
 * Contract for starting a coin's asynchronous CryptoCompare id and snapshot lookup from its symbol
 * and id.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment;

public interface DetailsModelI {
    void requestCryptoCompareId(String coinSymbol, String coinId);
}
