/*
 * Holds one market row as plain strings: rank, exchange, pair, volume, price and exchange URL,
 * plus four project link URLs. The six-argument constructor fills the row fields and leaves the
 * link URLs null until their setters are called, while the empty constructor leaves every field
 * null. getPriceNoFormat is the one member that changes data, turning a display price into a bare
 * number string.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.entities;

import androidx.annotation.Keep;

/**
 * Tells the Android code shrinker to keep this class and its members in shrunk release builds.
 */
@Keep
public class EntityMarket {

    private String urlBitcointalk;
    private String urlExplorer;
    private String urlReddit;
    private String urlWebSite;
    private String rank;
    private String exchange;
    private String pair;
    private String volume;
    private String price;
    private String urlExchange;

    public EntityMarket() {
    }

    public EntityMarket(String rank, String exchange, String pair, String volume, String price, String urlExchange) {

        this.rank = rank;
        this.exchange = exchange;
        this.pair = pair;
        this.volume = volume;
        this.price = price;
        this.urlExchange = urlExchange;
    }

    public String getExchange() {
        return exchange;
    }

    public String getPair() {
        return pair;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Removes every dollar sign and comma, so "$1,234.56" becomes "1234.56"; a null price gives
     * "0.0", while an empty price stays empty.
     */
    public String getPriceNoFormat() {

        if (price == null) return "0.0";

        return price.replace("$", "").replace(",", "");
    }

    public String getRank() {
        return rank;
    }

    public String getUrlBitcointalk() {
        return urlBitcointalk;
    }

    public String getUrlExchange() {
        return urlExchange;
    }

    public String getUrlExplorer() {
        return urlExplorer;
    }

    public String getUrlReddit() {
        return urlReddit;
    }

    public String getUrlWebSite() {
        return urlWebSite;
    }

    public String getVolume() {
        return volume;
    }

    public void setExchange(String exchange) {
        this.exchange = exchange;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public void setUrlBitcointalk(String urlBitcointalk) {
        this.urlBitcointalk = urlBitcointalk;
    }

    public void setUrlExchange(String urlExchange) {
        this.urlExchange = urlExchange;
    }

    public void setUrlExplorer(String urlExplorer) {
        this.urlExplorer = urlExplorer;
    }

    public void setUrlReddit(String urlReddit) {
        this.urlReddit = urlReddit;
    }

    public void setUrlWebSite(String urlWebSite) {
        this.urlWebSite = urlWebSite;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }


}
