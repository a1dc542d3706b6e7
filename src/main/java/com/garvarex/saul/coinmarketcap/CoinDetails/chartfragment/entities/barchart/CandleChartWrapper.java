package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart;

import c.d.e.x.c_2;

import java.util.ArrayList;

/**
 * Holds the candle entries listed under the Data field.
 */
public class CandleChartWrapper {

    @c_2("Data")
    private ArrayList<CandleChartEntity> data;

    public ArrayList<CandleChartEntity> getData() {
        return data;
    }
}
