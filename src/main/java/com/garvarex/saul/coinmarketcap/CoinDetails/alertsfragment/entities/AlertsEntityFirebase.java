/*
 * A plain bean with the same alert fields as AlertsEntity, minus persistent and exchange, for
 * reading and writing alerts in Firebase. Unlike AlertsEntity, its getPair returns the pair
 * exactly as stored, with no slash inserted. It has no annotations, so every getter and setter is
 * part of the mapping.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities;

public class AlertsEntityFirebase {
    private int id;
    private String coinId;
    private String pair;
    private String priceReference;
    private String priceAbove;
    private String priceBelow;

    private boolean active;
    private boolean byPrice;
    private String convert;

    /**
     * Firebase uses this no-argument constructor and then fills the fields through the setters.
     */
    public AlertsEntityFirebase() {

    }

    /**
     * This is the only constructor that takes an id. The constructors of AlertsEntity that take
     * pair, price and coin data leave the id at 0.
     */
    public AlertsEntityFirebase(String pair, String priceAbove, String priceBelow, String coinId, String convert, boolean byPrice, boolean active, int id, String priceReference) {
        this.pair = pair;
        this.priceAbove = priceAbove;
        this.priceBelow = priceBelow;
        this.coinId = coinId;
        this.convert = convert;
        this.byPrice = byPrice;
        this.active = active;
        this.id = id;
        this.priceReference = priceReference;
    }

    public String getCoinId() {
        return coinId;
    }

    public String getConvert() {
        return convert;
    }

    public int getId() {
        return id;
    }

    /**
     * Returns the pair unchanged, so a pair stored without a slash stays that way.
     */
    public String getPair() {
        return pair;
    }

    public String getPriceAbove() {
        return priceAbove;
    }

    public String getPriceBelow() {
        return priceBelow;
    }

    public String getPriceReference() {
        return priceReference;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isByPrice() {
        return byPrice;
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setConvert(String convert) {
        this.convert = convert;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setByPrice(boolean byPrice) {
        this.byPrice = byPrice;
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

    public void setPriceReference(String priceReference) {
        this.priceReference = priceReference;
    }
}
