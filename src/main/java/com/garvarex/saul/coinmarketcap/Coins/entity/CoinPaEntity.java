/*
 * Holds one coin as Gson maps it from JSON, with supply figures kept as strings and per-currency
 * quotes in a CoinPaTickerQuoteWrapper. The transient isFiat and currency fields are set by
 * callers after parsing, and both Gson and Java serialization skip them.
 */
package com.garvarex.saul.coinmarketcap.Coins.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CoinPaEntity implements Serializable{
    private String id;
    private String name;
    private String symbol;
    @SerializedName("circulating_supply")
    private String circulatingSupply;
    @SerializedName("total_supply")
    private String totalSupply;
    @SerializedName("max_supply")
    private String maxSupply;
    @SerializedName("last_updated")
    private String lastUpdated;
    private int rank;
    private CoinPaTickerQuoteWrapper quotes;
    private transient boolean isFiat;
    private transient String currency;

    /**
     * Returns the circulating_supply value.
     */
    public String getAvailableSupply() {
        return circulatingSupply;
    }

    public String getCurrency() {
        return currency;
    }

    public String getId() {
        return id;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public String getMaxSupply() {
        return maxSupply;
    }

    public String getName() {
        return name;
    }

    public CoinPaTickerQuoteWrapper getQuotes() {
        return quotes;
    }

    public int getRank() {
        return rank;
    }

    /**
     * Parses the three supply strings as longs and returns the largest. A null, empty or decimal
     * string such as "1.5" makes Long.valueOf throw NumberFormatException. For circulating 100,
     * total 150 and max 120, the first test fails and the second returns 150; for 100, 150 and 200
     * the else branch returns 200.
     */
    public long getSupplyMax() {
        long availableSupply = Long.valueOf(circulatingSupply);
        long totalSupply = Long.valueOf(this.totalSupply);
        long maxSupply = Long.valueOf(this.maxSupply);

        if (availableSupply>=totalSupply && availableSupply>=maxSupply)
            return availableSupply;
        else if (totalSupply>availableSupply && totalSupply>=maxSupply)
            return totalSupply;
        else
            return maxSupply;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getTotalSupply() {
        return totalSupply;
    }

    public boolean isFiat() {
        return isFiat;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFiat(boolean fiat) {
        isFiat = fiat;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }
}
