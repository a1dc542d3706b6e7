package com.garvarex.saul.coinmarketcap.cryptocalendar.service;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntityWrapper;

import retrofit2.Callback;

/**
 * The coinmarketcal requests of the calendar. Events come as the first page of at most
 * MAX_EVENTS.
 */
public class CryptoCalendarService {

    private static final int PAGE = 1;
    private static final int MAX_EVENTS = 50;

    private static CoinEndPoint endPoint() {
        return new RestApiAdapter().establecerConexion(new Gson(), CoinEndPoint.URL_CRYPTO_CALENDAR);
    }

    public static void requestAllCategories(Callback<CryptoCalendarCategoryEntityWrapper> callback) {
        endPoint().getAllCategories().enqueue(callback);
    }

    public static void requestAllCoins(Callback<CryptoCalendarCoinsEntityWrapper> callback) {
        endPoint().getAllCoins().enqueue(callback);
    }

    public static void requestAllEvents(Callback<CryptoCalendarEntityWrapper> callback) {
        endPoint().getAllEvents(PAGE, MAX_EVENTS).enqueue(callback);
    }

    /**
     * Empty strings ask for no filter on that field.
     */
    public static void requestPerCoinAndCategoriesAndPeriod(String coinId, String categories, String date1,
                                                            String date2, Callback<CryptoCalendarEntityWrapper> callback) {
        endPoint().getPerCoinAndCategoriesAndPeriod(PAGE, MAX_EVENTS, coinId, categories, date1, date2).enqueue(callback);
    }
}
