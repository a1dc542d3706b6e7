/*
 * Fetches the list of exchanges that trade a given coin from the CryptoCompare data API and
 * reports the outcome only by posting an ExchangeDialogEvent on the bus from
 * GreenRobotEventBus.getInstance(), never as a return value. requestExchangeList hands off to
 * requestList, which enqueues an asynchronous Retrofit call. The callback turns the response map
 * into a list, sorts it with the CryptoComparePairs comparator and puts a synthetic "Average"
 * entry first. A NullPointerException during that conversion is routed to the failure path, so the
 * dialog gets a failure event instead of no answer.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog;

import com.google.gson.Gson;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.event.ExchangeDialogEvent;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairsWrapper;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ExchangeDialogModel implements ExchangeDialogModelI {

    public ExchangeDialogModel() {
    }

    /**
     * Wraps the outcome in an event for bus subscribers; for failures exchangesArray is passed as
     * null.
     */
    private void createEvent (int type, ArrayList<CryptoComparePairs> exchangesArray){
        ExchangeDialogEvent event = new ExchangeDialogEvent(type, exchangesArray);
        GreenRobotEventBus.getInstance().post(event);
    }


    @Override
    public void requestExchangeList(String coinTicker) {
        requestList(coinTicker);
    }

    private void requestList(String coinTic) {
        RestApiAdapter restApi = new RestApiAdapter();
        String url = "https://min-api.cryptocompare.com/data/";

        final String coinTicker = coinTic;

        Gson gson = new Gson();

        Call<CryptoComparePairsWrapper> callTimePoint = restApi.establecerConexion(gson, url).getExchangesListByTicker(coinTicker);
        callTimePoint.enqueue(new Callback<CryptoComparePairsWrapper>() {

            @Override
            public void onResponse(Call<CryptoComparePairsWrapper> call, Response<CryptoComparePairsWrapper> response) {
                try {

                    // A missing body or a missing data map throws here and is caught below, so a
                    // malformed response becomes a failure event.
                    HashMap<String, CryptoComparePairs> data = response.body().getData();
                    ArrayList<CryptoComparePairs> exchangesArray = new ArrayList<>();
                    // Each map key becomes the entry's exchangeId, and every entry is stamped with
                    // the requested ticker, so the dialog can display and filter entries by name.
                    for (Map.Entry entry : data.entrySet()) {
                        String fromSymbol = entry.getKey().toString();
                        CryptoComparePairs cp = (CryptoComparePairs) entry.getValue();
                        cp.setExchangeId(fromSymbol);
                        cp.setSelectedCoinTicker(coinTicker);
                        exchangesArray.add(cp);
                    }

                    Collections.sort(exchangesArray, new CryptoComparePairs());

                    CryptoComparePairs average = new CryptoComparePairs();
                    average.setExchangeId("Average");
                    average.setSelectedCoinTicker(coinTicker);

                    // Inserted after sorting so it always sits at index 0; keys Kraken and Binance
                    // yield Average followed by those two in comparator order.
                    exchangesArray.add(0, average);

                    createEvent(ExchangeDialogEvent.ON_SUCCESS_EXCHANGE_LIST, exchangesArray);
                }catch (NullPointerException e){
                    onFailure(call, e);
                }

            }

            @Override
            public void onFailure(Call<CryptoComparePairsWrapper> call, Throwable t) {
                t.printStackTrace();
                createEvent(ExchangeDialogEvent.ON_FAILURE_EXCHANGE_LIST, null);
            }
        });
    }
}
