/*
 * Turns a history JSON object into a HisoricoResponse whose two price lists are built by hand.
 * deserialize lets a plain Gson fill the response's other fields, then reads the price_usd and
 * price_btc arrays and passes each through deserializarHistricoDeJson, which maps every
 * [timestamp, price] pair to a HistoricoModelo in array order.
 */
package com.garvarex.saul.coinmarketcap.RestApi.CoinHistory;

import debug.DebugLog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.garvarex.saul.coinmarketcap.RestApi.Historico.HisoricoResponse;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HistoricoModelo;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class CoinHistoryDeserializador implements JsonDeserializer<HisoricoResponse> {

    private ArrayList<HistoricoModelo> deserializarHistricoDeJson(JsonArray history) {

        ArrayList<HistoricoModelo> historicoResponseArray = new ArrayList<>();

        for (int i = 0; i < history.size(); i++) {

            // each entry is [timestamp, price]
            JsonArray entry = history.get(i).getAsJsonArray();
            // The timestamp is read as a double and the price is narrowed to float, e.g.
            // [1552644000000, 3890.12] gives precio 3890.12f.
            double timestamp = entry.get(0).getAsDouble();
            float precio = entry.get(1).getAsFloat();

            HistoricoModelo historicoModelo = new HistoricoModelo();
            historicoModelo.setPrecio(precio);
            historicoModelo.setTimestamp(timestamp);
            historicoResponseArray.add(historicoModelo);
        }
        DebugLog.log();
        return historicoResponseArray;
    }

    @Override
    public HisoricoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        // A fresh Gson has no adapters registered, so it never re-enters this deserializer; the
        // two setters below replace whatever it produced for the lists. Both price_usd and
        // price_btc must be present, because each array is walked by size.
        HisoricoResponse hp = new Gson().fromJson(json, HisoricoResponse.class);
        JsonArray price_usd = json.getAsJsonObject().getAsJsonArray("price_usd");
        JsonArray price_btc = json.getAsJsonObject().getAsJsonArray("price_btc");

        ArrayList<HistoricoModelo> historicoResponseArray = deserializarHistricoDeJson(price_usd);
        ArrayList<HistoricoModelo> historicoResponseArrayBtc = deserializarHistricoDeJson(price_btc);

        hp.setHistoricoResponseArray(historicoResponseArray);
        hp.setHistoricoResponseArrayBtc(historicoResponseArrayBtc);


        return hp;
    }
}
