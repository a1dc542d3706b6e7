/*
 * A mutable holder pairing a pair string with a boolean flag. It has plain getters and setters, no
 * validation, and a null pair until it is set.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.entities;

public class AddDeductPropertiesEntity {
    private String pair;
    private boolean therePair;

    public String getPair() {
        return pair;
    }

    public boolean isTherePair() {
        return therePair;
    }

    public void setPair(String pair) {
        this.pair = pair;
    }

    public void setTherePair(boolean therePair) {
        this.therePair = therePair;
    }
}
