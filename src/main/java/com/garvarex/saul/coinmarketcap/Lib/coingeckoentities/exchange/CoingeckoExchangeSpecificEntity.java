package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Response for one exchange. Its "tickers" array becomes pairs, which stays null if the key is
 * absent.
 */
public class CoingeckoExchangeSpecificEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    private String name;

    @SerializedName(value = "tickers")
    private ArrayList<CoingeckoExchangeEntity> pairs;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public String getName() {
        return name;
    }

    public ArrayList<CoingeckoExchangeEntity> getPairs() {
        return pairs;
    }

    /* GETTERS - END */
}
