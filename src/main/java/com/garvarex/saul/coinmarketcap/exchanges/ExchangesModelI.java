/*
 * Single entry point the presenter uses to load exchanges for a currency code.
 */
package com.garvarex.saul.coinmarketcap.exchanges;

public interface ExchangesModelI {

    void requestExchanges(String convert);
}
