/*
 * Holds a list of NewCoinListEntity items under one data field, replaced and read whole through
 * its getter and setter.
 */
package com.garvarex.saul.coinmarketcap.Lib.coinslistentity;

import java.util.ArrayList;

public class NewCoinListWrapper {
    private ArrayList<NewCoinListEntity> data;

    public ArrayList<NewCoinListEntity> getData() {
        return data;
    }

    public void setData(ArrayList<NewCoinListEntity> data) {
        this.data = data;
    }
}
