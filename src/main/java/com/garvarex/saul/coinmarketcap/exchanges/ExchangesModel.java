/*
 * Loads the exchange list and a currency rate table through two asynchronous Retrofit calls, joins
 * the two results, and reports the outcome on the GreenRobot event bus. requestExchanges stores
 * the target currency and reuses a cached list or rate table when it has one; otherwise it
 * enqueues the matching call. Each success callback sets its ready flag and calls
 * areBothRequestsFinished, which acts only once both flags are set: it fills the converted
 * volumes, posts a type 1 event carrying the list, then clears both flags. A failed call or a null
 * body posts a type 2 event with a null list, and list and rates stay on the instance as a cache
 * between requests.
 */
package com.garvarex.saul.coinmarketcap.exchanges;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates.CoingeckoRatesEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates.CoingeckoRatesWrapper;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.exchanges.entity.ExchangeWrapper;
import com.garvarex.saul.coinmarketcap.exchanges.event.ExchangesEvent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

/**
 * Modelo de la vista de la lista de cambios
 */
public class ExchangesModel implements ExchangesModelI {

    /**
     * Target currency code set by requestExchanges before any request starts; doConversion reads
     * it, and "BTC" skips conversion.
     */
    private String convert;
    /**
     * The two flags are the join condition: both must be true for a result event, and both go back
     * to false after the event or when their own request fails.
     */
    private boolean exchangesReady = false;
    private boolean ratesReady = false;
    // datos de cambio
    private ArrayList<CoingeckoExchangeSimpleEntity> list;
    /**
     * Once fetched, the rate table is kept for the life of the model, so requestRates skips the
     * network on later calls.
     */
    private CoingeckoRatesEntity rates;

    public ExchangesModel() {
    }

    /**
     * Called from each success path, so whichever response arrives second triggers the event.
     * Conversion runs before the event so listeners get filled volumes, and the flags are cleared
     * afterwards so the next cycle needs both again.
     */
    private void areBothRequestsFinished() {
        if (exchangesReady && ratesReady) {
            /** necesito dos requests para hacer la conversión si es necessario**/
            doConversion();
            // crear evento después de terminar las dos requests
            createEvent(1, list);
            exchangesReady = false;
            ratesReady = false;
        }
    }

    private void createEvent(int type, ArrayList<CoingeckoExchangeSimpleEntity> exchangesArray) {
        ExchangesEvent event = new ExchangesEvent(type, exchangesArray);
        postEvent(event);
    }

    /**
     * For each entity, volumeConverted = volumeBtc × rate of the target currency; e.g. 2.5 BTC at
     * a rate of 40000 gives 100000. For "BTC" nothing is written, and the adapter shows volumeBtc
     * instead.
     */
    private void doConversion() {
        if (convert.equals("BTC")) return;

        for (CoingeckoExchangeSimpleEntity entity : list) {
            double volumeBtc = entity.getVolumeBtc();

            double rate = rates.getPriceUsd(convert).getRate();
            double volumeInConvert = volumeBtc * rate;
            entity.setVolumeConverted(volumeInConvert);
        }
    }

    private void postEvent(ExchangesEvent event) {
        GreenRobotEventBus.getInstance().post(event);
    }

    //region REQUESTS (every request is a different method)
    private void requestExchangeRates() {
        RestApiAdapter restApiAdapter = new RestApiAdapter();

        // request exchange rate
        Call<CoingeckoRatesWrapper> call = restApiAdapter
                .establecerConexion(new Gson(), "https://api.coingecko.com/api/v3/").getCoingeckoRates();
        call.enqueue(new Callback<CoingeckoRatesWrapper>() {
            @Override
            public void onResponse(Call<CoingeckoRatesWrapper> call, Response<CoingeckoRatesWrapper> response) {
                // A null body makes getRates or getPriceUsd throw NullPointerException, which is
                // routed to onFailure so the presenter still gets a type 2 event.
                try {
                    CoingeckoRatesWrapper wrapper = response.body();
                    rates = wrapper.getRates();

                    String obj = "USD rate = " + rates.getPriceUsd("USD").getRate();
                    DebugLog.log();

                    ratesReady = true;
                    areBothRequestsFinished();
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<CoingeckoRatesWrapper> call, Throwable t) {
                t.printStackTrace();
                // Only this request's flag is cleared; if the other request finishes later, its
                // data stays cached for the next attempt.
                ratesReady = false;
                createEvent(2, null);
            }
        });
    }

    private void requestExchangesCoingecko() {
        RestApiAdapter restApiAdapter = new RestApiAdapter();

        // llamada al servicio web
        Call<ArrayList<CoingeckoExchangeSimpleEntity>> call = restApiAdapter
                .establecerConexion(new Gson(), "https://api.coingecko.com/api/v3/").getExchangesList();

        //llamada asincrónica al servicio web
        call.enqueue(new Callback<ArrayList<CoingeckoExchangeSimpleEntity>>() {

            @Override
            public void onResponse(Call<ArrayList<CoingeckoExchangeSimpleEntity>> call, Response<ArrayList<CoingeckoExchangeSimpleEntity>> response) {
                try {
                    // The body is stored before it is checked, so a null body clears the cached
                    // list, and list.size() throws into onFailure; the next requestExchanges then
                    // fetches again.
                    list = response.body();

                    String obj = "Exchanges list size = " + list.size();
                    DebugLog.log();

                    exchangesReady = true;
                    areBothRequestsFinished();
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CoingeckoExchangeSimpleEntity>> call, Throwable t) {
                t.printStackTrace();
                exchangesReady = false;
                createEvent(2, null);
            }
        });
    }

    /**
     * no lo estoy usando.
     * <p>
     * request de coinmarketcap
     *
     * @param convert la moneda de conversión
     */
    private void requestExchangesList(String convert) {
        // Sends the currency to the server itself; on success it only logs the count and posts no
        // type 1 event, while a failure posts type 2.
        RestApiAdapter restApiAdapter = new RestApiAdapter();

        // llamada al servicio web
        Call<ExchangeWrapper> call = restApiAdapter
                .establecerConexion(new Gson(), "https://pro-api.coinmarketcap.com/").getAllExchanges(convert);

        //llamada asincrónica al servicio web
        call.enqueue(new Callback<ExchangeWrapper>() {

            @Override
            public void onResponse(Call<ExchangeWrapper> call, Response<ExchangeWrapper> response) {
                try {
                    //proceso respuestas de exito
                    ExchangeWrapper exchangeWrapper = response.body();

                    String obj = "Exchanges list size = " + exchangeWrapper.getData().size();
                    DebugLog.log();
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ExchangeWrapper> call, Throwable t) {
                //proceso respuestas de error
                t.printStackTrace();
                createEvent(2, null);
            }
        });
    }
    //endregion

    private void requestRates() {
        // With cached rates, the rate side counts as ready at once and the join is tried straight
        // away.
        if (rates == null) requestExchangeRates();
        else {
            ratesReady = true;
            areBothRequestsFinished();
        }
    }

    @Override
    public void requestExchanges(String convert) {
        this.convert = convert;

        // An empty or null list is fetched again. Because the flag is set before requestRates, a
        // call with both caches present posts the event synchronously, before this method returns.
        if (list != null && list.size() > 0) exchangesReady = true;
        else requestExchangesCoingecko();

        requestRates();
    }
}
