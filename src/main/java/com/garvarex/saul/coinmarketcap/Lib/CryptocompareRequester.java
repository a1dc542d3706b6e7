/*
 * Requests one value through a Retrofit service built by RestApiAdapter with Gson, reads the entry
 * keyed by toCurrency from the returned map and gives it back as text, or null when it cannot.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;

import java.io.IOException;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class CryptocompareRequester {

    /* ==================================================
                        Requester
       ================================================== 
     */
    public String requestSpecificCoinSync(String coin, String currency, String toCurrency) {
        Call<HashMap<String, String>> call = new RestApiAdapter()
                .establecerConexion(new Gson(), "https://min-api.cryptocompare.com/data/")
                .getSimplePriceCryptoCompare(coin, currency, toCurrency);
        Response<HashMap<String, String>> response;
        String result = null;
        try{
            // execute() runs the request synchronously and blocks the calling thread, so on
            // Android callers need a background thread.
            response = call.execute();
            if (response.body() != null) {
                // A missing key yields null, as do an empty body and an IOException.
                result = response.body().get(toCurrency);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
