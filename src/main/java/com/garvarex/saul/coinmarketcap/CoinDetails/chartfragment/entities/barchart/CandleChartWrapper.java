/*
 * Gson target for a response whose "Data" array becomes a list of CandleChartEntity items, read
 * back through getData.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CandleChartWrapper {

    @SerializedName("Data")
    private ArrayList<CandleChartEntity> data;

    public ArrayList<CandleChartEntity> getData() {
        return data;
    }
}
