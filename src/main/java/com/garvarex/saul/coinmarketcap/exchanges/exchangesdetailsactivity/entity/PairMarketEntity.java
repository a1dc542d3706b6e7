/*
 * Gson model of a pair's base currency; keeps only its numeric currency id and builds a coin image
 * link from it.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity;

import com.google.gson.annotations.SerializedName;

public class PairMarketEntity {

    @SerializedName("currency_id")
    private int id;

    public int getId() {
        return id;
    }

    public String getImgLink(){
        return "https://s2.coinmarketcap.com/static/img/coins/64x64/"+String.valueOf(id)+".png";
    }
}
