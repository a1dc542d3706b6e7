/*
 * Top-level holder whose single field, ico, carries the three grouped ICO lists.
 */
package com.garvarex.saul.coinmarketcap.icos.entity;

public class IcoJsonWrapper {

    private IcoJsonEntity ico;

    public IcoJsonEntity getIco() {
        return ico;
    }

    public void setIco(IcoJsonEntity ico) {
        this.ico = ico;
    }
}
