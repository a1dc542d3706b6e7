package com.garvarex.saul.coinmarketcap.Lib.coingeckoentities;

import com.google.gson.annotations.SerializedName;

/**
 * Only the "small" image URL is read. Other sizes in the image object are ignored.
 */
public class CoingeckoImageEntity {

    /* API CALL MIRROR RELATED OBJECTS - START */

    @SerializedName("small")
    private String imageUrl;

    /* API CALL MIRROR RELATED OBJECTS - END */

    /* GETTERS - START */

    public String getImageUrl() {
        return imageUrl;
    }

    /* GETTERS - END */
}
