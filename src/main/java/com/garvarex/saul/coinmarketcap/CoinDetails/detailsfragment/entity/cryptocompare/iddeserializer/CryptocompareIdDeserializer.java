package com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.iddeserializer;

import c.d.e.f_2;
import c.d.e.j_2;
import c.d.e.k;
import c.d.e.l;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;

import java.lang.reflect.Type;

/**
 * Holds the ticker because the Id is read from under a key named after it. Each instance serves
 * one symbol.
 */
public class CryptocompareIdDeserializer implements k<CryptocompareIdEntity> {
    private String symbol;

    public CryptocompareIdDeserializer(String symbol){
        this.symbol = symbol;
    }

    @Override
    public CryptocompareIdEntity deserialize(l json, Type typeOfT, j_2 context) {
        f_2 gson = new f_2();
        CryptocompareIdEntity cryptocompareIdEntity = gson.a(json, CryptocompareIdEntity.class);
        // The path runs "Data", then the symbol, then "Id". The constructor's symbol decides which
        // entry is read.
        String id = json.h().c("Data")
                .c(symbol).a("Id").n();
        cryptocompareIdEntity.setId(id);
        return cryptocompareIdEntity;
    }
}
