/*
 * Gson model of one currency's quote for a pair: a price, and a volume read from "volume_24h";
 * keys absent from the JSON leave 0.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

import com.google.gson.annotations.SerializedName;

public class QuotePairsEntity {

    private double price;
    @SerializedName("volume_24h")
    private double volume;

    public double getPrice() {
        return price;
    }

    public double getVolume() {
        return volume;
    }
}
