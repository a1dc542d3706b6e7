package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON "value" key binds to rate. If the key is absent, rate stays 0.0.
 */
public class CoingeckoRatesSimpleEntity {

    /* FIELDS - START */

    @SerializedName(value = "value")
    private double rate;

    /* FIELDS - END */

    /* GETTERS - START */

    public double getRate() {
        return rate;
    }

    /* GETTERS - END */

}
