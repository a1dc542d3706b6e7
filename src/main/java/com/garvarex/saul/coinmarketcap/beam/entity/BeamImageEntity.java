/*
 * Gson fills imageUrl from the JSON key thumb, and the adapter loads that URL as a card icon.
 */
package com.garvarex.saul.coinmarketcap.beam.entity;

import com.google.gson.annotations.SerializedName;

public class BeamImageEntity {
    @SerializedName("thumb")
    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }
}
