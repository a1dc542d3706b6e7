package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange;

/**
 * Holds BTC and USD figures as strings. Gson fills them from JSON numbers and JSON strings alike.
 */
public class CoingeckoExchangeConverted {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String btc;
    private String usd;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public String getBtc() {
        return btc;
    }

    public String getUsd() {
        return usd;
    }

    /* GETTERS - END */
}
