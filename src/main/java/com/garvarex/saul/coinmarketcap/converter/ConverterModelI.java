/*
 * Requests a converter model accepts, with results reported later rather than returned.
 */
package com.garvarex.saul.coinmarketcap.converter;

public interface ConverterModelI {
    void requestCoinsList();
    void requestCoinPrice(String coinId, String selectedCurrency);
}
