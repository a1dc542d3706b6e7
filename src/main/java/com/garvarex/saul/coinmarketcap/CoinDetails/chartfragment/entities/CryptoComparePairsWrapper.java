package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities;

import c.d.e.x.c_2;

import java.util.HashMap;

/**
 * Holds pair data keyed by string, read from the Data field.
 */
public class CryptoComparePairsWrapper {

    @c_2("Data")
    private HashMap<String, CryptoComparePairs> data ;

    public HashMap<String, CryptoComparePairs> getData() {
        return data;
    }
}
