/*
 * Carries the result of a pairs request: a type code, ON_SUCCESS_PAIRS_LIST or
 * ON_FAILURE_PAIRS_LIST, and the exchange entity holding its pairs. Both values are fixed at
 * construction and only read through the getters afterwards.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.event;

import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSpecificEntity;

public class ExchangesDetailsEvent {

    public static final int ON_SUCCESS_PAIRS_LIST = 1;
    public static final int ON_FAILURE_PAIRS_LIST = 2;

    private CoingeckoExchangeSpecificEntity pairs;
    private int type; 

    public ExchangesDetailsEvent(int type, CoingeckoExchangeSpecificEntity pairs) {
        this.type = type;
        this.pairs = pairs;
    }

    public CoingeckoExchangeSpecificEntity getPairs() {
        return pairs;
    }

    public int getType() {
        return type;
    }
}
