/*
 * Builds Retrofit clients for the CoinEndPoint interface, together with the Gson instances they
 * parse with. A caller first gets a Gson from one of the factory methods, each of which registers
 * one custom deserializer for one response type. It then passes that Gson with a base URL to
 * establecerConexion. The chosen Gson decides how responses are turned into objects.
 */
package com.garvarex.saul.coinmarketcap.RestApi.Adapter;

import debug.DebugLog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.iddeserializer.CryptocompareIdDeserializer;
import com.garvarex.saul.coinmarketcap.RestApi.CoinHistory.CoinHistoryDeserializador;
import com.garvarex.saul.coinmarketcap.RestApi.Coins14days.Coins14daysDeserializador;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HisoricoResponse;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HistoricoDeserializador;
import com.garvarex.saul.coinmarketcap.exchanges.entity.metadata.ExchangeLinksDeserializer;
import com.garvarex.saul.coinmarketcap.exchanges.entity.metadata.ExchangeLinksWrapper;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.service.GlobalDataDeserializador;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RestApiAdapter {

    public CoinEndPoint establecerConexion(Gson gsonDeserializador, String base_url) {
        // Each call builds a new OkHttpClient that allows 60 seconds to connect and 60 seconds to
        // read before a request fails.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // Retrofit requires the base URL to end in a slash and throws when it does not.
        builder.baseUrl(base_url);
        builder.client(okHttpClient);
        builder.addConverterFactory(GsonConverterFactory.create(gsonDeserializador));
        Retrofit coinEndPointAdapter = builder.build();
        // Returns a proxy whose methods send the requests declared on CoinEndPoint against
        // base_url.
        return coinEndPointAdapter.create(CoinEndPoint.class);
    }

    public Gson construyeGsonDeserializadorHistorico() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The three historico builders register different deserializers for the same
        // HisoricoResponse type, so the builder chosen decides how that one response type is
        // parsed.
        gsonBuilder.registerTypeAdapter(HisoricoResponse.class, new HistoricoDeserializador());
        Gson gson = gsonBuilder.create();
        DebugLog.logDeserializer();
        return gson;
    }

    public Gson construyeGsonDeserializadorHistorico14days() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(HisoricoResponse.class, new Coins14daysDeserializador());
        Gson gson = gsonBuilder.create();
        DebugLog.logDeserializer();
        return gson;
    }

    public Gson construyeGsonDeserializadorHistoricoFull() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(HisoricoResponse.class, new CoinHistoryDeserializador());
        Gson gson = gsonBuilder.create();
        DebugLog.logDeserializer();
        return gson;
    }

    public Gson construyeGsonDeserializadorGlobalData() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Only GlobalDataChartEntity gets custom parsing; other types fall back to Gson's default
        // reflection.
        gsonBuilder.registerTypeAdapter(GlobalDataChartEntity.class, new GlobalDataDeserializador());
        Gson gson = gsonBuilder.create();
        return gson;
    }

    public Gson buildCryptocompareIdDeserializer(String cryptocompareUrl) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The URL is passed into the deserializer itself, so a separate Gson is built for each
        // URL.
        gsonBuilder.registerTypeAdapter(CryptocompareIdEntity.class, new CryptocompareIdDeserializer(cryptocompareUrl));
        Gson gson = gsonBuilder.create();
        return gson;
    }

    public Gson buildExchangesLinksDeserializer(String exchangeID) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // The exchange ID is likewise fixed inside the deserializer, so each exchange needs its
        // own Gson.
        gsonBuilder.registerTypeAdapter(ExchangeLinksWrapper.class, new ExchangeLinksDeserializer(exchangeID));
        Gson gson = gsonBuilder.create();
        return gson;
    }


}
