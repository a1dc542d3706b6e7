/*
 * Turns a price-history JSON object into a HisoricoResponse in two passes. Gson first fills the
 * top-level fields by its default mapping. Then the "price" array of [timestamp, price] pairs is
 * converted by hand into HistoricoModelo entries, and that list is attached to the same response.
 */
package com.garvarex.saul.coinmarketcap.RestApi.Historico;

import debug.DebugLog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class HistoricoDeserializador implements JsonDeserializer<HisoricoResponse> {

    @Override
    public HisoricoResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // A fresh Gson with no adapters registered is used here, so this call maps fields by
        // default rules and never re-enters this deserializer.
        HisoricoResponse historicoResponse = new Gson().fromJson(json, HisoricoResponse.class);
        historicoResponse.setHistoricoResponseArray(deserializarHistricoDeJson(json.getAsJsonObject()
                .getAsJsonArray("price")));
        return historicoResponse;
    }

    private ArrayList<HistoricoModelo> deserializarHistricoDeJson(JsonArray array) {
        ArrayList<HistoricoModelo> historicoModelos = new ArrayList<>();

        for (int i = 0; i < array.size(); i++) {
            // Each element must itself be an array with at least two entries: index 0 is read as
            // the timestamp and index 1 as the price. For example, [1600000000000, 10.5] gives
            // timestamp 1.6E12 and precio 10.5f; a non-array element or a shorter one throws.
            JsonArray item = array.get(i).getAsJsonArray();
            double timestamp = item.get(0).getAsDouble();
            float precio = item.get(1).getAsFloat();
            HistoricoModelo historicoModelo = new HistoricoModelo();
            historicoModelo.setPrecio(precio);
            historicoModelo.setTimestamp(timestamp);
            historicoModelos.add(historicoModelo);
        }
        DebugLog.logDebug();
        return historicoModelos;
    }

}
