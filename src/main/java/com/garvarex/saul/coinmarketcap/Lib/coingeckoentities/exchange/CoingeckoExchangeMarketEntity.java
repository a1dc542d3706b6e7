package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange;

import com.google.gson.annotations.SerializedName;

/**
 * The "market" object of a ticker.
 */
public class CoingeckoExchangeMarketEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String name;
    @SerializedName(value = "identifier")
    private String id;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    /* GETTERS - END */
}
