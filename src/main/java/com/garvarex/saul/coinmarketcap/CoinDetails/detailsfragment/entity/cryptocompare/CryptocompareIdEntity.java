package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare;

/**
 * Reply of coinlist/. The id is not a top-level key; CryptocompareIdDeserializer sets it.
 */
public class CryptocompareIdEntity {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
