package com.garvarex.saul.coinmarketcap.Lib.currencyrates;

import java.util.HashMap;

/**
 * The "rates" object of latest.json: currency code to units per one base unit (USD here).
 */
public class Rates extends HashMap<String, Double> {

    /**
     * Returns 0 for a code the reply does not hold.
     */
    public double getPriceUsd(String currency) {
        Double rate = get(currency);
        return rate == null ? 0 : rate;
    }
}
