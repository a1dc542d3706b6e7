/*
 * Gson puts the object under the JSON key venue into data; a response without that key leaves data
 * null.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.entity;

import com.google.gson.annotations.SerializedName;

public class BitcoinVenueEntityWrapper {
    @SerializedName(value = "venue")
    private BitcoinVenueEntity data;

    public BitcoinVenueEntity getData() {
        return data;
    }
}
