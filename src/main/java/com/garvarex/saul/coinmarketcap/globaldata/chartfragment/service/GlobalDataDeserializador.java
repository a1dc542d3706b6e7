/*
 * Turns the chart history JSON into a GlobalDataChartEntity. Gson first maps the whole object,
 * then the market_cap_by_available_supply and volume_usd arrays are read as lists of [timestamp,
 * value] pairs. The resulting lists are set on the entity, replacing whatever Gson put in those
 * fields.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.service;

import debug.DebugLog;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartValuesEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GlobalDataDeserializador implements JsonDeserializer<GlobalDataChartEntity> {

    private ArrayList<GlobalDataChartValuesEntity> deserializarHistricoDeJson(JsonArray array) {
        ArrayList<GlobalDataChartValuesEntity> columnas = new ArrayList<>();

        // Each element must itself be an array holding at least two numbers: index 0 is the
        // timestamp and index 1 is the value. Input order is kept, and an empty array yields an
        // empty list.
        for (int i = 0; i < array.size(); i++) {
            JsonArray item = array.get(i).getAsJsonArray();

            float timestamp = item.get(0).getAsFloat();
            float value = item.get(1).getAsFloat();

            GlobalDataChartValuesEntity entity = new GlobalDataChartValuesEntity();
            entity.setValue(value);
            entity.setTimeStamp(timestamp);
            columnas.add(entity);

        }
        DebugLog.log();

        return columnas;
    }


    @Override
    public GlobalDataChartEntity deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        GlobalDataChartEntity entity = new Gson()
                .fromJson(json, GlobalDataChartEntity.class);

        // If a key is absent, getAsJsonArray returns null, and reading its size in
        // deserializarHistricoDeJson then throws NullPointerException.
        JsonArray marketCap = json.getAsJsonObject().
                getAsJsonArray("market_cap_by_available_supply");
        JsonArray volume = json.getAsJsonObject().
                getAsJsonArray("volume_usd");

        entity.setMarketCap(deserializarHistricoDeJson(marketCap));
        entity.setVolume(deserializarHistricoDeJson(volume));


        return entity;
    }
}
