/*
 * Gson model of one market pair: the pair name, its base currency entry holding a numeric id, and
 * the per-currency quote wrapper.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

import com.google.gson.annotations.SerializedName;

public class PairEntity{

    @SerializedName("market_pair")
    private String pair;
    @SerializedName("market_pair_base")
    private PairMarketEntity pairBase;
    private QuotePairWrapper quote;

    public String getPair() {
        return pair;
    }

    public PairMarketEntity getPairBase() {
        return pairBase;
    }

    public QuotePairWrapper getQuote() {
        return quote;
    }


}
