/*
 * Declares the app's HTTP calls as a Retrofit interface. Each method's annotations give a relative
 * path, fixed query parts and headers, while its parameters fill {placeholders} through @Path and
 * append name=value pairs through @Query. None of the paths starts with a slash, so each one
 * resolves under the path of the base URL the Retrofit instance is built with; the String
 * constants at the end supply those bases, and pairing a method with its base is up to the code
 * that builds the instance. Every method returns a Call that sends nothing until it is executed or
 * enqueued, and the body is converted into the declared type by that instance's converter.
 */
package com.garvarex.saul.coinmarketcap.RestApi.EndPoint;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CoinpaChartEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairsWrapper;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart.CandleChartWrapper;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotWrapperFull;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.CoingeckoCoinSpecificEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSpecificEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.rates.CoingeckoRatesWrapper;
import com.garvarex.saul.coinmarketcap.Lib.coinsentity.NewCoinWrapper;
import com.garvarex.saul.coinmarketcap.Lib.coinslistentity.NewCoinListWrapper;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.LastestRates;
import com.garvarex.saul.coinmarketcap.RestApi.Historico.HisoricoResponse;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntityWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntityWrapper;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntityWrapper;
import com.garvarex.saul.coinmarketcap.exchanges.entity.ExchangeWrapper;
import com.garvarex.saul.coinmarketcap.exchanges.entity.metadata.ExchangeLinksWrapper;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.entity.PairWrapperFull;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoJsonWrapper;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;
import com.garvarex.saul.coinmarketcap.news.entities.NewsCryptoCompareWrapper;
import com.garvarex.saul.coinmarketcap.news.entities.NewsEntityWrapper;
import com.garvarex.saul.coinmarketcap.news.entities.NewsFeedsEntity;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface CoinEndPoint {

    /**
     * Takes no parameters; the trailing slash stays part of the resolved path.
     */
    @GET("listings/")
    Call<NewCoinListWrapper> getCoinList();

    /**
     * The int id becomes a path segment and `to` becomes the convert query, e.g. getCoinPrice(1,
     * "EUR") requests ticker/1/?convert=EUR under the base.
     */
    @GET("ticker/{id}/")
    Call<NewCoinWrapper> getCoinPrice(@Path("id") int coinId, @Query("convert") String to);

    //A service class for obtaining global data about the entire cryptocurrency market
    @GET("global/")
    Call<GlobalDataEntity> getGlobalData(@Query("convert") String to);

    /**
     * The listener argument fills the {period} segment and coin fills {coin}, e.g. ("7day", "ABC")
     * gives history/7day/ABC.
     */
    @GET("history/{period}/{coin}")
    Call<HisoricoResponse> getHistory(@Path("period") String listener, @Path("coin") String coin);

    /**
     * The fixed aggregatePredictableTimePeriods=false stays in the query, and the parameters are
     * appended after it in declaration order. The value named numberOfDays is sent as limit, and
     * granularity is sent as aggregate.
     */
    @GET("histoday?aggregatePredictableTimePeriods=false")
    Call<CandleChartWrapper> getDailyHisto(@Query("e") String api, @Query("fsym") String cryptoSymbol, @Query("tsym") String fiatSymbol, @Query("limit") String numberOfDays, @Query("aggregate") String granularity);

    @GET("v3/all/exchanges")
    Call<CryptoComparePairsWrapper> getExchangesListByTicker(@Query("fsym") String cryptoSymbol);

    /**
     * Takes the same parameters, with the same name mapping, as getDailyHisto, but sends them to
     * the hourly resource.
     */
    @GET("histohour?aggregatePredictableTimePeriods=false")
    Call<CandleChartWrapper> getHourlyHisto(@Query("e") String api, @Query("fsym") String cryptoSymbol, @Query("tsym") String fiatSymbol, @Query("limit") String numberOfDays, @Query("aggregate") String granularity);

    /**
     * Takes the same parameters as getDailyHisto, but sends them to the per-minute resource.
     */
    @GET("histominute?aggregatePredictableTimePeriods=false")
    Call<CandleChartWrapper> getMinuteHisto(@Query("e") String api, @Query("fsym") String cryptoSymbol, @Query("tsym") String fiatSymbol, @Query("limit") String numberOfDays, @Query("aggregate") String granularity);

    @GET("coinlist/")
    Call<CryptocompareIdEntity>getCyptocompareId();

    /**
     * The int id is sent as its decimal string.
     */
    @GET("coinsnapshotfullbyid")
    Call<CryptocompareSnapshotWrapperFull>getCyptocompareSnapshot(@Query("id") int id);

    /**
     * The key travels in the query string, next to the source URL and the int count.
     */
    @GET("api.json")
    Call<NewsEntityWrapper> getNewsRss(@Query("rss_url") String source, @Query("api_key") String key, @Query("count") int count);

    /**
     * The response object is read as a map from each key to its value as a String, so callers
     * parse any number themselves.
     */
    @GET("price")
    Call<HashMap<String,String>> getSimplePriceCryptoCompare(@Query("e") String exchange, @Query("fsym") String cryptoSymbol, @Query("tsyms") String fiatSymbl);

    @GET("news/?lang=EN&api_key=YOUR_CRYPTOCOMPARE_API_KEY")
    Call<NewsCryptoCompareWrapper> getCryptoCompareNewsBySource(@Query("feeds") String sources);

    /**
     * Both news calls share the fixed lang and api_key query; the one above adds feeds, this one
     * adds nothing.
     */
    @GET("news/?lang=EN&api_key=YOUR_CRYPTOCOMPARE_API_KEY")
    Call<NewsCryptoCompareWrapper> getAllCryptoCompareNews();

    @GET("feeds?api_key=YOUR_CRYPTOCOMPARE_API_KEY")
    Call<ArrayList<NewsFeedsEntity>> getAllSources();


    /**
     * base and symbols are appended after the fixed app_id, and show_alternative is sent as the
     * int given, e.g. 1.
     */
    @GET("latest.json?app_id=YOUR_OPENEXCHANGERATES_APP_ID")
    Call<LastestRates> getLatestRate(@Query("base") String coin, @Query("symbols") String cryptoCoin, @Query("show_alternative") int bitcoin);

    @GET("tickers/{coinId}")
    Call<CoinPaEntity> getCoinFromCoinPaprika(@Path("coinId") String coinId, @Query("quotes") String currency);

    /**
     * currency goes to the quotes query. The tickers resource returns a list, while
     * tickers/{coinId} returns one entity.
     */
    @GET("tickers")
    Call<ArrayList<CoinPaEntity>> getAllCoinsPaprika(@Query("quotes") String currency);

    @GET("coins")
    Call<ArrayList<CoinpaprikaSimpleEntity>> getTickersListCoinPa();

    @GET("global")
    Call<GlobalDataEntity> getGlobalDataCoinPa();

    /**
     * Reads the same element type as the call above, so both coin lists come back in one shape.
     */
    @GET("coins/list")
    Call<ArrayList<CoinpaprikaSimpleEntity>> getTickersListCoingecko();

    /**
     * The four coordinates are sent as strings exactly as given, so formatting them is the
     * caller's job.
     */
    @GET("venues/")
    Call<BitcoinMapEntityWrapper> getAllVenues(@Query("lat1") String lat1, @Query("lat2") String lat2, @Query("lon1") String lon1, @Query("lon2") String lon2);

    @GET("venues/{id}")
    Call<BitcoinVenueEntityWrapper> getVenueById(@Path("id") String id);

    @GET("currencies/{coinId}/")
    Call<HisoricoResponse> getHistoryFull2(@Path("coinId") String coin);

    /**
     * This overload adds two long path segments written in decimal, e.g. ("abc", 1500000000000L,
     * 1510000000000L) gives currencies/abc/1500000000000/1510000000000.
     */
    @GET("currencies/{coinId}/{fromDate}/{toDate}")
    Call<HisoricoResponse> getHistoryFull2(@Path("coinId") String coin, @Path("fromDate") long number1, @Path("toDate") long number2);

    @GET("history/{coin}")
    Call<HisoricoResponse> getHistoryFull(@Path("coin") String coin);

    @GET("status_updates")
    Call<BeamWrapper> getBeamData();

    /**
     * Sends coin, period and format as query values and returns HisoricoResponse, the type both
     * history deserializers build.
     */
    @GET("history.json?")
    Call<HisoricoResponse> getHistory14days(@Query("coin") String coin, @Query("period") String period, @Query("format") String format);

    @GET("exchange_rates")
    Call<CoingeckoRatesWrapper> getCoingeckoRates();

    @GET("exchanges")
    Call<ArrayList<CoingeckoExchangeSimpleEntity>> getExchangesList();

    @GET("exchanges/{id}/tickers")
    Call<CoingeckoExchangeSpecificEntity>getCoingeckoExchangesPairs(@Path("id") String id);

    /**
     * Reads the same entity type as the per-exchange call above, and adds an int page for paging.
     */
    @GET("coins/{id}/tickers")
    Call<CoingeckoExchangeSpecificEntity>getCoingeckoExchangesByCoin(@Path("id") String id,@Query("page") int page);

    @GET("coins/{id}")
    Call<CoingeckoCoinSpecificEntity>getCoingeckoSpecificCoin(@Path("id") String id);


    /**
     * The argument is the whole relative path. Retrofit encodes path values by default, so a slash
     * inside it becomes %2F rather than a new segment.
     */
    @GET("{icoType}")
    Call<IcoJsonWrapper>getIcos(@Path("icoType") String id);

    /**
     * start is passed as text, and limit is passed as an int.
     */
    @GET("tickers/{coinId}/historical")
    Call<ArrayList<CoinpaChartEntity>> getCoinpaChart(@Path("coinId") String id, @Query("interval") String interval, @Query("start") String startDay, @Query("quote") String currency, @Query("limit") int limit);

    //---------------------------GET GLOBAL DATA CHART--------------------------------------------------------
    @GET("global/marketcap-total/")
    Call<GlobalDataChartEntity>getAllMarketCapHistory();

    /**
     * This overload takes two long path segments for the range, in the same form as the range form
     * of getHistoryFull2.
     */
    @GET("global/marketcap-total/{fromDate}/{toDate}")
    Call<GlobalDataChartEntity>getAllMarketCapHistory(@Path("fromDate") long fromDate, @Path("toDate") long toDate);

    //-----------------------------------CRYPTO CALENDAR ENDPOINT---------------------------------------------------
    @GET("events")
    Call<ArrayList<CryptoCalendarEntity>>getPerPeriod(@Query("access_token") String token, @Query("page") int page, @Query("max") int max, @Query("dateRangeStart") String start, @Query("dateRangeEnd") String end);

    /**
     * These events calls send the token as the access_token query. They differ only in which of
     * coins, categories or a date range they add next to page and max.
     */
    @GET("events")
    Call<ArrayList<CryptoCalendarEntity>>getPerCoin(@Query("access_token") String token, @Query("page") int page, @Query("max") int max, @Query("coins") String coin);

    @GET("events")
    Call<ArrayList<CryptoCalendarEntity>>getPerCoinAndCategories(@Query("access_token") String token, @Query("page") int page, @Query("max") int max, @Query("coins") String coins, @Query("categories") String categories);

    @GET("events")
    Call<ArrayList<CryptoCalendarEntity>>getPerCategories(@Query("access_token") String token, @Query("page") int page, @Query("max") int max, @Query("categories") String categories);


    /**
     * From here on, the events, coins and categories calls authenticate through a static x-api-key
     * header instead of a query token, and they read wrapper types instead of bare lists.
     */
    @GET("events")
    @Headers("x-api-key: YOUR_COINMARKETCAL_API_KEY")
    Call<CryptoCalendarEntityWrapper>getAllEvents(@Query("page") int page, @Query("max") int max);

    /**
     * Retrofit leaves out null query values, so passing null for coins, categories or a range
     * bound drops that filter from the request.
     */
    @GET("events")
    @Headers("x-api-key: YOUR_COINMARKETCAL_API_KEY")
    Call<CryptoCalendarEntityWrapper>getPerCoinAndCategoriesAndPeriod(@Query("page") int page, @Query("max") int max, @Query("coins") String coins, @Query("categories") String categories, @Query("dateRangeStart") String start, @Query("dateRangeEnd") String end);

    @GET("coins")
    @Headers("x-api-key: YOUR_COINMARKETCAL_API_KEY")
    Call<CryptoCalendarCoinsEntityWrapper>getAllCoins();

    @GET("categories")
    @Headers("x-api-key: YOUR_COINMARKETCAL_API_KEY")
    Call<CryptoCalendarCategoryEntityWrapper>getAllCategories();

    //GET ALL EXCHANGES COINMARKETCAP CONSUMING THE API PRO
    @Headers("X-CMC_PRO_API_KEY: YOUR_COINMARKETCAP_API_KEY")
    @GET("v1/exchange/listings/latest?limit=500")
    Call<ExchangeWrapper> getAllExchanges(@retrofit2.http.Query("convert") String coin);

    //GET TOP PAIRS FOR ANY EXCHANGE
    @Headers("X-CMC_PRO_API_KEY: YOUR_COINMARKETCAP_API_KEY")
    @GET("v1/exchange/market-pairs/latest")
    Call<PairWrapperFull> getAllExchagesPairs(@retrofit2.http.Query("id") String id, @retrofit2.http.Query("convert") String convert);

    /**
     * Like the two calls above, this sends its key in a static header; the argument named coin
     * goes to the id query.
     */
    @Headers("X-CMC_PRO_API_KEY: YOUR_COINMARKETCAP_API_KEY")
    @GET("v1/exchange/info")
    Call<ExchangeLinksWrapper> getAllExchageLinks(@retrofit2.http.Query("id") String coin);


    /**
     * Unlike the other histoday calls this has no limit, and the boolean allData is sent as true
     * or false after aggregate.
     */
    @GET("histoday?aggregatePredictableTimePeriods=false")
    Call<CandleChartWrapper> getAllHisto(@retrofit2.http.Query("e") String e, @retrofit2.http.Query("fsym") String fsym, @retrofit2.http.Query("tsym") String tsym, @retrofit2.http.Query("aggregate") String aggregate, @retrofit2.http.Query("allData") boolean allData);


    /**
     * The RequestBody is sent unchanged with its own media type. The raw ResponseBody is returned
     * unconverted, and the caller must close it after reading.
     */
    @Headers("Authorization: key=YOUR_FCM_SERVER_KEY")
    @POST("send")
    Call<ResponseBody> postMessageNotification(@Body RequestBody body);

    //END POINT coinmarketcap.com/api

    String URL_COINMARKETCAP_SPECIFIC_COIN = "https://api.coinmarketcap.com/v1/ticker/";
    /**
     * Interface fields are implicitly public static final. Each base ends in a slash so that the
     * relative paths above resolve under it rather than replacing its last segment; e.g. ticker/1/
     * under a base ending in v1/ keeps the v1 segment.
     */
    String URL_COINMARKETCAP_TICKER = "https://api.coinmarketcap.com/v1/";
    String URL_COINMARKETCAP_GLOBAL_DATA = "https://api.coinmarketcap.com/v1/";
    String URL_COINMARKETCAP_HISTORY = "https://graphs2.coinmarketcap.com/currencies/";
    String URL_COINMARKETCAP_V2 = " https://api.coinmarketcap.com/v2/";
    String URL_COINMARKETCAP_PREMIUN = "https://pro-api.coinmarketcap.com/";

    //END POINT coincap.io/
    String URL_COINCAPI = "http://www.coincap.io/";

    /**
     * This base has no path of its own, so the relative paths resolve directly under its host
     * root.
     */
    String URL_COINMARKETCAP_14DAYS = "http://coinhistory.example/";

    String URL_COINPAPRIKA_TIKER = "https://api.coinpaprika.com/v1/";

    //END POINTS MIN-API FROM CRYPTOMPARE
    String URL_CRYPTO_COMPARE_NEWS = "https://min-api.cryptocompare.com/data/news/";
    /**
     * These market-data bases differ only in their path prefix, so the same relative path reaches
     * a different API version depending on which base the instance uses.
     */
    String URL_CRYPTO_COMPARE_V1 = "https://min-api.cryptocompare.com/data/";
    String URL_CRYPTO_COMPARE_V2 = "https://min-api.cryptocompare.com/data/v2/";
    String URL_CRYPTO_COMPARE_OLD = "https://www.cryptocompare.com/api/data/";

    //END POINTS FOR CURRENCIES CONVERTER
    String URL_CURRENCIES_CONVERTER = "https://openexchangerates.org/api/";

    //END POINT FOR XML CONVERTER
    String URL_XML_CONVERTER = "https://api.rss2json.com/v1/";

    //END POINTS FOR BITCOIN MAP
    String URL_COINMAP = "https://coinmap.org/api/v1/";

    //END POINTS FOR COINGECKO
    String URL_COIGECKO = "https://api.coingecko.com/api/v3/";

    /**
     * Like the other bases it ends in a slash, so a relative path such as send resolves under its
     * last segment.
     */
    String URL_FIREBASE = "https://fcm.googleapis.com/fcm/";

    //END POINTS FOR ICOWACTHLIST
    String URL_ICOS="https://api.icowatchlist.com/public/v1/";

    //END POINTS FOR CRYPTOCALENDAR
    String URL_CRYPTO_CALENDAR="https://developers.coinmarketcal.com/v1/";
}
