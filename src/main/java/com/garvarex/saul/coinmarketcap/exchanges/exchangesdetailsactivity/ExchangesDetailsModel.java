/*
 * Fetches the trading pairs of one exchange over Retrofit and reports the outcome on the shared
 * event bus instead of returning it. requestPairs uses the CoinGecko path: it enqueues an
 * asynchronous call, numbers each pair's rank in response order, and posts an
 * ExchangesDetailsEvent with type 1 and the body, or type 2 and null on failure. requestPairsList,
 * on the CoinMarketCap base URL, only logs on success and posts an event only on failure.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSpecificEntity;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity.PairWrapperFull;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.event.ExchangesDetailsEvent;

import debug.DebugLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExchangesDetailsModel implements ExchangesDetailsModelI {
  /**
   * Wraps the result in an event and posts it on the singleton bus, so listeners such as the
   * presenter receive it without this class holding a reference to them.
   */
  private void createEvent(int type , CoingeckoExchangeSpecificEntity pairsWrapperFull) {
    ExchangesDetailsEvent event = new ExchangesDetailsEvent(type , pairsWrapperFull);
    EventBus eventBus = GreenRobotEventBus.getInstance();
    eventBus.post(event);
  }

  private void requestCoingeckoPairs(String exchangeId) {

    RestApiAdapter adapter = new RestApiAdapter();
    Call<CoingeckoExchangeSpecificEntity> call = adapter.establecerConexion(new Gson() ,
        "https://api.coingecko.com/api/v3/").getCoingeckoExchangesPairs(exchangeId);
    // enqueue returns at once and the request runs asynchronously; the result arrives only through
    // the two callbacks below.
    call.enqueue(new Callback<CoingeckoExchangeSpecificEntity>() {
      @Override
      public void onResponse(Call<CoingeckoExchangeSpecificEntity> call ,
                             Response<CoingeckoExchangeSpecificEntity> response) {
        // A null body, which Retrofit gives for an unsuccessful reply, or a null pair list throws
        // NullPointerException here, and that is routed to onFailure so listeners still get a type
        // 2 event.
        try {
          CoingeckoExchangeSpecificEntity array = response.body();
          String message = "Pairs size = " + array.getPairs().size();
          DebugLog.log();
          // Ranks start at 1 and follow response order: three pairs get "1", "2" and "3", stored
          // as strings.
          int counter = 1;
          for (CoingeckoExchangeEntity pair : array.getPairs()) {
            pair.setRank(String.valueOf(counter));
            counter++;
          }
          // Type 1 is the success code the presenter switches on to store and sort the pairs.
          createEvent(1 , array);
        } catch (NullPointerException e) {
          onFailure(call, e);
        }

      }

      @Override
      public void onFailure(Call<CoingeckoExchangeSpecificEntity> call , Throwable t) {
        t.printStackTrace();
        // Type 2 with a null payload is the failure signal, which the presenter turns into a
        // try-again message.
        createEvent(2 , null);
      }
    });
  }

  private void requestPairsList(String exchangeId , String limit) {

    RestApiAdapter adapter = new RestApiAdapter();
    Call<PairWrapperFull> call = adapter.establecerConexion(new Gson() ,
        "https://pro-api.coinmarketcap.com/").getAllExchagesPairs(exchangeId , limit);
    call.enqueue(new Callback<PairWrapperFull>() {
      @Override
      public void onResponse(Call<PairWrapperFull> call , Response<PairWrapperFull> response) {
        try {
          // Reads only the pair count for the log; the parsed body is not forwarded to any
          // listener.
          String message = "Pairs size = " + response.body().getData().getPairsArray().size();
          DebugLog.log();
        } catch (NullPointerException e) {
          onFailure(call, e);
        }

      }

      @Override
      public void onFailure(Call<PairWrapperFull> call , Throwable t) {
        t.printStackTrace();
        createEvent(2 , null);
      }
    });
  }

  /**
   * Delegates to the CoinGecko request with the exchange id unchanged.
   */
  @Override public void requestPairs(String id) {
    requestCoingeckoPairs(id);
  }
}
