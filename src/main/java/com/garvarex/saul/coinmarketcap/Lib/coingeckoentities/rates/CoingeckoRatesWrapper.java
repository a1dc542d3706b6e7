/*
 * Gson fills rates from the response's top-level "rates" key, and getRates returns it unchanged.
 */
package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates;

public class CoingeckoRatesWrapper {

    /* OBJECTS */

    private CoingeckoRatesEntity rates;

    /* GETTERS - START */

    public CoingeckoRatesEntity getRates() {
        return rates;
    }

    /* GETTERS - END */

}
