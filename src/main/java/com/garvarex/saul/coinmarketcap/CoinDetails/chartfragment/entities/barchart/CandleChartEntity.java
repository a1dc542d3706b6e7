package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart;

/**
 * One OHLC candle of a CryptoCompare history; time is in unix seconds.
 */
public class CandleChartEntity {

    private double time;
    private float high;
    private float low;
    private float open;
    private float close;

    public double getTime() {
        return time;
    }

    public float getHigh() {
        return high;
    }

    public float getLow() {
        return low;
    }

    public float getOpen() {
        return open;
    }

    public float getClose() {
        return close;
    }
}
