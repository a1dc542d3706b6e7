/*
 * Gson deserializer that takes one coin's id out of a CryptoCompare response in which entries are
 * keyed by symbol.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.iddeserializer;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;

import java.lang.reflect.Type;

public class CryptocompareIdDeserializer implements JsonDeserializer<CryptocompareIdEntity> {
    private String symbol;

    public CryptocompareIdDeserializer(String symbol){
        this.symbol = symbol;
    }

    @Override
    public CryptocompareIdEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A fresh Gson without this adapter maps the ordinary fields and does not call back into
        // this deserializer.
        Gson gson = new Gson();
        CryptocompareIdEntity cryptocompareIdEntity = gson.fromJson(json, CryptocompareIdEntity.class);
        // Reads Data, then the symbol, then Id; for symbol "BTC" this is Data.BTC.Id. A missing
        // level returns null, and the next chained call throws a NullPointerException.
        String id = json.getAsJsonObject().getAsJsonObject("Data")
                .getAsJsonObject(symbol).get("Id").getAsString();
        cryptocompareIdEntity.setId(id);
        return cryptocompareIdEntity;
    }
}
