/*
 * Top-level Gson model whose "data" object holds the pairs list.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

public class PairWrapperFull {
    private PairWrapper data;

    public PairWrapper getData() {
        return data;
    }
}
