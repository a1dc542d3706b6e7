/*
 * Gson model for the list of market pairs read from the JSON "market_pairs" field.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PairWrapper {

    @SerializedName("market_pairs")
    private ArrayList<PairEntity> pairsArray;

    public ArrayList<PairEntity> getPairsArray() {
        return pairsArray;
    }

}
