/*
 * Read-only holder that pairs a base currency code string with its Rates object, with no setters.
 */
package com.garvarex.saul.coinmarketcap.Lib.currencyrates;

public class LastestRates {
    private String base;

    private Rates rates;

    public String getBase() {
        return base;
    }

    public Rates getRates() {
        return rates;
    }
}
