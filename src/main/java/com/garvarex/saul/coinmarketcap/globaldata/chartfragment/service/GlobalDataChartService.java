/*
 * Starts asynchronous Retrofit requests for the global chart history and for currency rates, and
 * reports each outcome through a GlobalChartListener. The history request goes to a link taken
 * from remote config and is parsed with the custom global-data Gson deserializer. The rates
 * request uses a plain Gson against a fixed base URL. Both methods return at once, and the
 * listener is called later from the Retrofit callback.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.service;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.currencyrates.LastestRates;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GlobalDataChartService {

    public static void requestMarketCap(boolean type, final GlobalChartListener listener, long start, long end) {

        RestApiAdapter adapter = new RestApiAdapter();

        CoinEndPoint endpoint = adapter.establecerConexion(adapter.construyeGsonDeserializadorGlobalData(),
                MyRemoteConfig.getNewChartsLink());

        Call<GlobalDataChartEntity> call;

        // When type is true the whole history is requested and start and end are ignored;
        // otherwise only the range from start to end is requested.
        if (type) {
            call = endpoint.getAllMarketCapHistory();
        } else {

            call = endpoint.getAllMarketCapHistory(start, end);

        }
        call.enqueue(new Callback<GlobalDataChartEntity>() {
            @Override
            public void onResponse(Call<GlobalDataChartEntity> call, Response<GlobalDataChartEntity> response) {
                try {
                    GlobalDataChartEntity entity = response.body();
                    // An unsuccessful HTTP status or an empty body goes to onFailure with the
                    // status code, so the listener gets onFailedData and never a null entity.
                    if (!response.isSuccessful() || entity == null) {
                        onFailure(call, new IllegalStateException("HTTP " + response.code()));
                        return;
                    }
                    listener.onReceivedData(entity);
                } catch (NullPointerException e) {
                    // A NullPointerException thrown while the listener handles the entity also
                    // ends in onFailedData.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<GlobalDataChartEntity> call, Throwable t) {
                t.printStackTrace();
                listener.onFailedData();
            }
        });
    }


    public static void requestNewCurrencyRates(final GlobalChartListener listener) {
        RestApiAdapter adapter = new RestApiAdapter();

        CoinEndPoint endpoint = adapter.establecerConexion(new Gson(),
                "https://openexchangerates.org/api/");

        endpoint.getLatestRate("USD",
                CurrencyUtils.getAllNationalCurrencies(), 1)
                .enqueue(new Callback<LastestRates>() {

                    @Override
                    public void onResponse(Call<LastestRates> call, Response<LastestRates> response) {
                        try {

                            // A null body makes this call throw NullPointerException, which is
                            // caught below and reported through onFailedDataConverver.
                            Rates newRate = response.body().getRates();

                            String message = "first converter = " + newRate.getPriceUsd("MXN");
                            DebugLog.log();
                            listener.onReceivedDataConverter(newRate);
                        } catch (NullPointerException e) {
                            onFailure(call, e);
                        }


                    }

                    @Override
                    public void onFailure(Call<LastestRates> call, Throwable t) {
                        listener.onFailedDataConverver();
                        t.printStackTrace();

                    }
                });

    }


    /**
     * Callbacks for both requests: the first pair reports chart history results, the second pair
     * reports currency rate results.
     */
    public interface GlobalChartListener {
        void onReceivedData(GlobalDataChartEntity entity);

        void onFailedData();

        void onReceivedDataConverter(Rates entity);

        void onFailedDataConverver();

    }
}
