/*
 * Issues asynchronous Retrofit requests for news and news sources and hands each result to an
 * OnReceivedNews listener. The listener gets null when the call fails or the response body is
 * missing. Each method builds its own RestApiAdapter connection with a fresh Gson against a fixed
 * base URL, so calls share no state. Paid news is instead handed to a MyFirebaseDatabaseHelper
 * subscription.
 */
package com.garvarex.saul.coinmarketcap.news.newsservice;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.MyFirebaseDatabaseHelper;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCointelegraphEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCryptoCompareEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCryptoCompareWrapper;
import com.garvarex.saul.coinmarketcap.news.entities.NewsEntityWrapper;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public class NewsService {


    /**
     * There is one callback per request kind, and each receives null to signal failure, so
     * implementations must handle a null list.
     */
    public interface OnReceivedNews {
        void displayNews(ArrayList<NewsCointelegraphEntity> newsArray);

        void displayCryptoCompareNews(ArrayList<NewsCryptoCompareEntity> newsArray);

        void displayRssNews(ArrayList<NewsModel> newsArray);

        void displaySources(ArrayList<NewsFeedsEntity> feedsArray);

    }


    public static void requestCoins(String lang, final OnReceivedNews listener) {
        new RestApiAdapter().establecerConexion(new Gson(), "https://api.rss2json.com/v1/")
                .getNewsRss("https://" + lang + "cointelegraph.com/feed/", "YOUR_RSS2JSON_API_KEY", 30).enqueue(new Callback<NewsEntityWrapper>() {
            @Override
            public void onResponse(Call<NewsEntityWrapper> call, Response<NewsEntityWrapper> response) {
                try {
                    // A response without a body, such as a non-2xx status, makes body() return
                    // null. The resulting NullPointerException, or one thrown inside the listener,
                    // is routed to onFailure, so the listener then gets null.
                    listener.displayNews(response.body().getItems());
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<NewsEntityWrapper> call, Throwable t) {
                t.printStackTrace();
                listener.displayNews(null);
            }
        });

    }


    public static void requestCryptoCompareNewsBySource(String source, final OnReceivedNews listener) {
        CoinEndPoint coinendpoint = new RestApiAdapter().establecerConexion(new Gson(), "https://min-api.cryptocompare.com/data/v2/");

        // The literal "all" selects the unfiltered endpoint, and any other value is passed through
        // as a source key. A null source throws here before any request is made.
        Call<NewsCryptoCompareWrapper> call = source.equals("all") ? coinendpoint.getAllCryptoCompareNews() :
                coinendpoint.getCryptoCompareNewsBySource(source);

        call.enqueue(new Callback<NewsCryptoCompareWrapper>() {
            @Override
            public void onResponse(Call<NewsCryptoCompareWrapper> call, Response<NewsCryptoCompareWrapper> response) {
                try {
                    listener.displayCryptoCompareNews(response.body().getNews());
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<NewsCryptoCompareWrapper> call, Throwable t) {
                t.printStackTrace();
                listener.displayCryptoCompareNews(null);
            }
        });
    }


    /**
     * Results arrive through MyFirebaseDatabaseHelper.PaidNewsListener rather than OnReceivedNews.
     */
    public static void requestPaidNews(MyFirebaseDatabaseHelper.PaidNewsListener listener) {
        new MyFirebaseDatabaseHelper().suscribeForPaidNewsUpdated(listener);
    }

    /**
     * This uses a different base path from requestCryptoCompareNewsBySource, and the response body
     * is the source list itself rather than a wrapper.
     */
    public static void requestSources(final OnReceivedNews listener) {
        new RestApiAdapter().establecerConexion(new Gson(),
                "https://min-api.cryptocompare.com/data/news/")
                .getAllSources().enqueue(new Callback<ArrayList<NewsFeedsEntity>>() {
            @Override
            public void onResponse(Call<ArrayList<NewsFeedsEntity>> call, Response<ArrayList<NewsFeedsEntity>> response) {
                try {
                    listener.displaySources(response.body());
                } catch (NullPointerException e) {
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<NewsFeedsEntity>> call, Throwable t) {
                // Failure yields null without logging the cause, unlike the other two requests.
                listener.displaySources(null);
            }
        });
    }


}
