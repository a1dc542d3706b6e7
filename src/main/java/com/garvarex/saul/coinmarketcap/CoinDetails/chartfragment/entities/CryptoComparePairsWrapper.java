/*
 * Gson target for a response whose "Data" object maps string keys to CryptoComparePairs entries,
 * read back through getData.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class CryptoComparePairsWrapper {

    @SerializedName("Data")
    private HashMap<String, CryptoComparePairs> data ;

    public HashMap<String, CryptoComparePairs> getData() {
        return data;
    }
}
