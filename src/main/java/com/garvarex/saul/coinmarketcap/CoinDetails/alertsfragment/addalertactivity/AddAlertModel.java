/*
 * Stores, updates, deletes, counts and loads price alerts through AlertsDB, and fetches a coin's
 * current price in one of two ways: by coin id through CoinPaRequester, or by exchange and ticker
 * through a Retrofit call to the CryptoCompare price API. The price fetches return nothing. Their
 * results, like a loaded alert, are posted as AddAlertEvents on the GreenRobotEventBus singleton,
 * where the presenter subscribes.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.events.AddAlertEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

public class AddAlertModel implements AddAlertModelI, CoinPaRequester.Callback {

    private AlertsDB alertsDB;
    private CoinPaRequester requester;
    /**
     * Currency of the latest CoinPaRequester request, read back in onSpecificCoinListener to pick
     * the matching quote; if requests overlap, the callback uses whichever currency was set last.
     */
    private String convertTo;

    public AddAlertModel(AlertsDB alertsDB) {
        this.alertsDB = alertsDB;
        // The model registers itself as the requester's callback, so the single-coin response
        // arrives in onSpecificCoinListener.
        requester = new CoinPaRequester(this);
    }

    private void getPriceCoin(String coinCode, String convTo) {
        // Must be stored before the request is sent so the callback can read it.
        convertTo = convTo;
        requester.requestSpecificCoin(coinCode, convertTo);
    }


    // Event types: 0 = error getting price, 1 = price received, 2 = saved alert loaded
    private void postEvent(int eventType, AlertsEntity alertsEntity, String price) {
        // Only one of alertsEntity and price is filled per event; the other is null.
        AddAlertEvents events = new AddAlertEvents();
        events.setEventType(eventType);
        events.setAlertsEntity(alertsEntity);
        events.setPrice(price);
        GreenRobotEventBus.getInstance().post(events);
    }

    private void postEvent(int eventType, String price) {
        postEvent(eventType, null, price);
    }

    private void requestPricesCryptoCompare(String exchange, String ticker, String currency) {
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        // The response is a flat map from currency code to price, so the requested currency is the
        // key read in onResponse.
        Call<HashMap<String, String>> call = restApiAdapter.establecerConexion(new Gson(), "https://min-api.cryptocompare.com/data/")
                .getSimplePriceCryptoCompare(exchange, ticker, currency);
        call.enqueue(new Callback<HashMap<String, String>>() {
            @Override
            public void onResponse(Call<HashMap<String, String>> call, Response<HashMap<String, String>> response) {
                try {
                    // If the response yields no map, the NullPointerException goes to onFailure
                    // and an error event is posted.
                    String priceString = response.body().get(currency);
                    postEvent(1, priceString);
                } catch (NullPointerException e) {
                    // Sends the missing-body case down the same failure path as a network error.
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<HashMap<String, String>> call, Throwable t) {
                t.printStackTrace();
                postEvent(0, null);
            }
        });
    }

    @Override
    public void saveAlert(AlertsEntity alert) {
        alertsDB.saveNewAlert(alert);
    }

    @Override
    public void updateAlert(AlertsEntity alert, int idDBAlert) {
        alertsDB.updateAlertById(alert, idDBAlert);
    }

    @Override
    public int getActiveAlertsSize() {
        // Counts every stored alert by loading them all; the presenter reads this right after a
        // save.
        return alertsDB.getAllAlertDetails().size();
    }

    @Override
    public void requestPrice(String coinCode, String convTo) {
        getPriceCoin(coinCode, convTo);
    }

    @Override
    public void requestPrice(String exchange, String ticker, String currency) {
        requestPricesCryptoCompare(exchange, ticker, currency);
    }

    @Override
    public void requestSavedAlertById(int id) {
        // Read directly from the database, yet delivered as an event so the presenter handles it
        // in the same subscriber as prices.
        AlertsEntity alert = alertsDB.getAlertById(id);
        postEvent(2, alert, null);
    }

    @Override
    public void onSpecificCoinListener(CoinPaEntity coin) {
        if (coin == null) {
            postEvent(0, null);
        } else {
            // Picks the quote in the currency stored by getPriceCoin and sends its price as text.
            postEvent(1, coin.getQuotes().getQuoteByCurrency(convertTo).getPrice().toMyString());
        }
    }

    @Override
    public void deletAlertById(int alertId) {
        alertsDB.deleteAlertById(alertId);
    }

    /**
     * The remaining CoinPaRequester callbacks have empty bodies because this model only asks for a
     * single coin.
     */
    @Override
    public void onNewCurrencyRatesListener(Rates rates, boolean currencyChanged) {

    }

    @Override
    public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> coins) {

    }

    @Override
    public void onAllCoinsListener(ArrayList<CoinPaEntity> coins) {

    }

    @Override
    public void onGlobalDataListener(GlobalDataEntity globalData) {

    }

    @Override
    public void onConvertedPricesListener() {

    }
}
