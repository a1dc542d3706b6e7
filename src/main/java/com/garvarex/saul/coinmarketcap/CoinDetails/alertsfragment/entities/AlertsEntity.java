/*
 * Models one price alert: a trading pair, upper and lower price limits, the coin id and conversion
 * currency, a reference price, an optional exchange, and active, by-price and persistent flags.
 * The class is mapped by the Firebase Realtime Database through its public getters and setters.
 * The @Exclude members hide the integer (1/0) forms of the flags and the derived coin ticker from
 * that mapping, so the database sees only the boolean properties. getPair can rewrite the stored
 * pair, so the pair's form depends on whether it has been read yet.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities;

import com.google.firebase.database.Exclude;
import com.google.firebase.database.IgnoreExtraProperties;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

/**
 * When an object is read from the database, keys with no matching property are skipped.
 */
@IgnoreExtraProperties
public class AlertsEntity {

    private int id;
    private String pair;
    private String priceAbove;
    private String priceBelow;
    private String coinId;
    private String convert;
    private boolean byPrice;
    private boolean active;
    /**
     * Neither constructor sets this field, so it stays false until a setPersistent overload is
     * called.
     */
    private boolean persistent = false;
    private String priceReference;
    private CryptoComparePairs exchange;

    /**
     * Firebase needs a no-argument constructor to create the object before it fills in the
     * properties.
     */
    public AlertsEntity() {

    }

    /**
     * Any active value other than 1 gives false. coinId, convert, byPrice, priceReference and
     * exchange stay at their defaults until set.
     */
    public AlertsEntity(int id, String pair, String priceAbove, String priceBelow, int active) {
        this.pair = pair;
        this.priceAbove = priceAbove;
        this.priceBelow = priceBelow;
        this.active = active == 1;
        this.id = id;
    }

    public AlertsEntity(String pair, String priceAbove, String priceBelow, String coinId, String convert, boolean byPrice, boolean active, String priceReference) {
        this.pair = pair;
        this.priceAbove = priceAbove;
        this.priceBelow = priceBelow;
        this.coinId = coinId;
        this.convert = convert;
        this.byPrice = byPrice;
        this.active = active;
        this.priceReference = priceReference;
    }

    public int getId() {
        return id;
    }

    /**
     * A pair without a slash is split where convert occurs, and the field is overwritten. For pair
     * "BTCUSD" and convert "USD", indexOf gives 3, so the result is "BTC/USD" and later calls take
     * the first branch. convert must be set and must occur in the pair, or substring gets -1.
     */
    public String getPair() {
        if (pair.contains("/")) {
            return pair;
        } else {
            int i = pair.indexOf(convert);
            pair = pair.substring(0, i) + "/" + convert;
            return pair;
        }
    }

    /**
     * Returns the part before the slash, for example "BTC" from "BTC/USD". An unslashed pair is
     * returned whole and is not normalised here.
     */
    @Exclude
    public String getCoinTicker() {
        if (pair.contains("/")) {
            return pair.substring(0, pair.indexOf("/"));
        } else {
            return pair;
        }
    }

    public String getPriceAbove() {
        return priceAbove;
    }

    public String getPriceBelow() {
        return priceBelow;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setPriceAbove(String priceAbove) {
        this.priceAbove = priceAbove;
    }

    public void setPriceBelow(String priceBelow) {
        this.priceBelow = priceBelow;
    }

    public CryptoComparePairs getExchange() {
        return exchange;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getConvert() {
        return convert;
    }

    public boolean isByPrice() {
        return byPrice;
    }

    public boolean isActive() {
        return active;
    }

    public String getPriceReference() {
        return priceReference;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setConvert(String convert) {
        this.convert = convert;
    }

    public void setByPrice(boolean byPrice) {
        this.byPrice = byPrice;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setPriceReference(String priceReference) {
        this.priceReference = priceReference;
    }

    public void setPersistent(boolean persistent) {
        this.persistent = persistent;
    }

    public void setExchange(CryptoComparePairs exchange) {
        this.exchange = exchange;
    }

    public boolean isPersistent() {
        return persistent;
    }

    @Exclude
    public int getIsPersistent() {
        return persistent ? 1 : 0;
    }

    @Exclude
    public int getActive() {
        return active ? 1 : 0;
    }

    @Exclude
    public int getByPrice() {
        return byPrice ? 1 : 0;
    }

    /**
     * Only 1 maps to true, and any other value gives false. These overloads are excluded so the
     * mapper uses the boolean setters.
     */
    @Exclude
    public void setActive(int active) {
        this.active = active == 1;
    }

    @Exclude
    public void setByPrice(int byPrice) {
        this.byPrice = byPrice == 1;
    }

    @Exclude
    public void setPersistent(int persistent) {
        this.persistent = persistent == 1;
    }
}
