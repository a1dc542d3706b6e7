/*
 * Holds one coin's listing data parsed by Gson, with snake_case JSON keys mapped to camelCase
 * fields, plus a QuotesWrapper of per-currency quotes. Every field also has a setter, so an
 * instance can be built or adjusted without JSON.
 */
package com.garvarex.saul.coinmarketcap.Lib.coinsentity;

import com.google.gson.annotations.SerializedName;

public class NewCoinEntity {

    private int id;
    private String name;
    private String symbol;
    @SerializedName("website_slug")
    private String slug;
    private int rank;
    /**
     * The numeric fields are primitives, so a missing id, rank or supply key reads back as 0
     * rather than null. Callers cannot tell an absent value from a real zero.
     */
    @SerializedName("circulating_supply")
    private double circulatingSupply;
    @SerializedName("total_supply")
    private double totalSupply;
    @SerializedName("max_supply")
    private double maxSupply;
    /**
     * Holds the per-currency quotes. QuotesWrapper.getQuote picks one by code and falls back to
     * USD for codes it does not list.
     */
    private QuotesWrapper quotes;

    /* SETTERS - START */

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setCirculatingSupply(double circulatingSupply) {
        this.circulatingSupply = circulatingSupply;
    }

    public void setTotalSupply(double totalSupply) {
        this.totalSupply = totalSupply;
    }

    public void setMaxSupply(double maxSupply) {
        this.maxSupply = maxSupply;
    }

    public void setQuotes(QuotesWrapper quotes) {
        this.quotes = quotes;
    }

    /* SETTERS - END */

    /* GETTERS - START */

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSymbol() {
        return symbol;
    }

    public String getSlug() {
        return slug;
    }

    public int getRank() {
        return rank;
    }

    public double getCirculatingSupply() {
        return circulatingSupply;
    }

    public double getTotalSupply() {
        return totalSupply;
    }

    public double getMaxSupply() {
        return maxSupply;
    }

    public QuotesWrapper getQuotes() {
        return quotes;
    }

    /* GETTERS - END */
}
