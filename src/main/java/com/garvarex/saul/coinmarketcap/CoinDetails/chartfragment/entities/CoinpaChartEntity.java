/*
 * Holds one chart point: a float price and its timestamp, which is kept as a string and set and
 * read through plain accessors.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities;

public class CoinpaChartEntity {

    private float price;
    private String timestamp;

    public float getPrice() {
        return price;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
