/*
 * Holds the two history series for the global chart, market cap and volume. Each series is a list
 * of timestamp and value points, which the deserializer builds and sets through setMarketCap and
 * setVolume.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity;

import java.util.ArrayList;

public class GlobalDataChartEntity {
    private ArrayList<GlobalDataChartValuesEntity> marketCap;
    private ArrayList<GlobalDataChartValuesEntity> volume;

    public ArrayList<GlobalDataChartValuesEntity> getMarketCap() {
        return marketCap;
    }

    public ArrayList<GlobalDataChartValuesEntity> getVolume() {
        return volume;
    }

    public void setMarketCap(ArrayList<GlobalDataChartValuesEntity> marketCap) {
        this.marketCap = marketCap;
    }

    public void setVolume(ArrayList<GlobalDataChartValuesEntity> volume) {
        this.volume = volume;
    }
}
