package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities;

import com.google.gson.annotations.SerializedName;

/**
 * Gson reads only the "en" key of the description object, so other languages in the response are
 * dropped.
 */
public class CoingeckoCoinDescriptionEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    @SerializedName("en")
    private String description;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public String getDescription() {
        return description;
    }

    /* GETTERS - END */
}
