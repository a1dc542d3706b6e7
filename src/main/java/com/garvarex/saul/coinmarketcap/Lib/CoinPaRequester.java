/*
 * Fetches crypto market data from the Coinpaprika API and fiat exchange rates from the Open
 * Exchange Rates API through Retrofit calls built by RestApiAdapter, with each request creating a
 * fresh adapter and Gson instance. Asynchronous methods enqueue the call and report through the
 * single Callback given at construction, passing null to the matching listener on network failure
 * or a missing body. Synchronous variants block in execute on the calling thread and return null
 * instead. The asynchronous coin lists drop the symbols "cvd" and "ncov" before delivery, and
 * convertGlobalData rescales USD totals using rates from a rates request.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import debug.DebugLog;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.LastestRates;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import retrofit2.Call;
import retrofit2.Response;

import java.io.IOException;
import java.util.ArrayList;

public class CoinPaRequester {
    /**
     * Receives every asynchronous result; it is set once in the constructor and shared by all
     * requests made through this instance.
     */
    private Callback callback;


    public CoinPaRequester(Callback callback){
        this.callback = callback;
    }

    /**
     * Builds a new list without entries whose lowercased symbol is "cvd" or "ncov", keeping the
     * original order, while a null source passes through as null. Example: symbols BTC, CVD, ETH
     * give a two-element list of BTC and ETH.
     */
    private ArrayList<CoinPaEntity> removeCovCoins(ArrayList<CoinPaEntity> source){
        if( source == null )
            return source;

        ArrayList<CoinPaEntity> coinList = new ArrayList<CoinPaEntity>();
        for (CoinPaEntity coinPaEntity: source) {
            String symbol = coinPaEntity.getSymbol().toLowerCase();
            if( !symbol.equals("cvd") && !symbol.equals("ncov") ){
                coinList.add(coinPaEntity);
            }
        }
        return coinList;
    }

    /**
     * Applies the same symbol filter as removeCovCoins to the simpler ticker entity type that
     * requestTickerList returns.
     */
    private ArrayList<CoinpaprikaSimpleEntity> removeCovSimpleCoins(ArrayList<CoinpaprikaSimpleEntity> source){
        if( source == null )
            return source;

        ArrayList<CoinpaprikaSimpleEntity> coinList = new ArrayList<>();
        for (CoinpaprikaSimpleEntity coinPaEntity: source) {
            String symbol = coinPaEntity.getSymbol().toLowerCase();
            if( !symbol.equals("cvd") && !symbol.equals("ncov") ){
                coinList.add(coinPaEntity);
            }
        }
        return coinList;
    }

    /**
     * Stores market cap and volume under customCurr by multiplying the USD figures by
     * rates.getPriceUsd(customCurr). For USD it returns early and stores nothing, because the USD
     * values are read as they stand. Example: a factor of 0.9 and a USD market cap of 1000 store
     * 900 under customCurr. For any other currency, rates must not be null.
     */
    public void convertGlobalData(Rates rates, String customCurr, GlobalDataEntity globalDataEntity){
        if( customCurr.equals("USD") )
            return;

        double usdExchange = rates.getPriceUsd(customCurr);
        globalDataEntity.setMarketCap(customCurr,usdExchange * globalDataEntity.getMarket("USD") );

        globalDataEntity.setVolume4H(customCurr, usdExchange* globalDataEntity.getVolume("USD"));
    }

    public void requestGlobalData(){
        Call<GlobalDataEntity> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getGlobalDataCoinPa();
        appCoinApi.enqueue(new retrofit2.Callback<GlobalDataEntity>() {
            @Override
            public void onFailure(Call<GlobalDataEntity> call, Throwable t) {
                t.printStackTrace();
                callback.onGlobalDataListener(null);
            }

            @Override
            public void onResponse(Call<GlobalDataEntity> call, Response<GlobalDataEntity> response) {
                // A null body makes the dereference below throw NullPointerException, which is
                // routed to onFailure so the listener gets null exactly as on a network error.
                try {
                    GlobalDataEntity globalDataEntity = response.body();
                    String message = "bitcoin dominance = " + globalDataEntity.getBitcoinDominance();
                    DebugLog.log();
                    callback.onGlobalDataListener(globalDataEntity);
                } catch (NullPointerException ex){
                    onFailure(call,ex);
                }
            }
        });
    }

    /**
     * Returns the parsed body, or null on IOException or a missing body. Retrofit gives a null
     * body for non-success HTTP statuses, so those also end as null here.
     */
    public GlobalDataEntity requestGlobalDataSync(){
        Call<GlobalDataEntity> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getGlobalDataCoinPa();

        GlobalDataEntity globalDataEntity = null;

        try{
            globalDataEntity = appCoinApi.execute().body();
            String message = "bitcoin dominance = " + globalDataEntity.getBitcoinDominance();
            DebugLog.log();

        }catch (IOException | NullPointerException ex){
            ex.printStackTrace();
        }

        return globalDataEntity;

    }

    /**
     * Requests every national currency against USD and flags the result as not custom, so the
     * listener receives false as its second argument.
     */
    public void requestNewCurrencyRates(){
        requestNewCurrencyRates("USD", CurrencyUtils.getAllNationalCurrencies(), false);
    }

    /**
     * This is the blocking twin of the default rates request, with the same base and symbol list.
     * It returns null when the call fails or when the body or its rates are missing, since either
     * case throws at the dereferences below.
     */
    public Rates requestNewCurrencyRatesSync(){
        Call<LastestRates> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://openexchangerates.org/api/").getLatestRate("USD", CurrencyUtils.getAllNationalCurrencies(),1);
        Rates rates = null;
        try {
            LastestRates lastestRates = appCoinApi.execute().body();
            rates = lastestRates.getRates();
            String message = "first converter Sync = " + rates.getPriceUsd("USD");
            DebugLog.log();

        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }

        return rates;

    }

    /**
     * base and symbols go straight to getLatestRate along with the constant 1. customCurr is final
     * so the anonymous callback can capture it and echo it back, letting the listener tell which
     * kind of rates request answered.
     */
    public void requestNewCurrencyRates(String base, String symbols, final boolean customCurr){
        Call<LastestRates> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://openexchangerates.org/api/").getLatestRate(base, symbols,1);

        appCoinApi.enqueue(new retrofit2.Callback<LastestRates>() {
            @Override
            public void onFailure(Call<LastestRates> call, Throwable t) {
                callback.onNewCurrencyRatesListener(null,customCurr);
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<LastestRates> call, Response<LastestRates> response) {
                try {
                    LastestRates lastestRates = response.body();
                    // A null body throws here and null rates throw on the next line, so both cases
                    // reach onFailure and deliver null with the same customCurr flag.
                    Rates rates = lastestRates.getRates();
                    String message = "first converter = " + rates.getPriceUsd("USD");
                    DebugLog.log();
                    callback.onNewCurrencyRatesListener(rates,customCurr);
                } catch (NullPointerException ex){
                    onFailure(call,ex);
                }
            }
        });

    }

    /**
     * coinId and tag pass unchanged to getCoinFromCoinPaprika. The listener gets the parsed coin,
     * or null on failure or an empty body.
     */
    public void requestSpecificCoin(String coinId, String tag){
        Call<CoinPaEntity> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getCoinFromCoinPaprika(coinId, tag);
        appCoinApi.enqueue(new retrofit2.Callback<CoinPaEntity>() {
            @Override
            public void onFailure(Call<CoinPaEntity> call, Throwable t) {
                t.printStackTrace();
                callback.onSpecificCoinListener(null);
            }

            @Override
            public void onResponse(Call<CoinPaEntity> call, Response<CoinPaEntity> response) {
                try {
                    CoinPaEntity coinPaEntity = response.body();
                    String message = "coinId = " + coinPaEntity.getId();
                    DebugLog.log();
                    callback.onSpecificCoinListener(coinPaEntity);
                }catch(NullPointerException ex){
                    onFailure(call,ex);
                }
            }
        });
    }

    /**
     * Blocks for a single coin and returns it, or null when the call throws IOException or the
     * body is missing.
     */
    public CoinPaEntity requestSpecificCoinSync(String coinId, String tag){
        Call<CoinPaEntity> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getCoinFromCoinPaprika(coinId,tag);
        CoinPaEntity coin = null;
        try {
            coin = appCoinApi.execute().body();
            String message = "coin id = " + coin.getId();
            DebugLog.log();
        }catch (IOException | NullPointerException ex){
            ex.printStackTrace();
        }

        return coin;
    }

    /**
     * Fetches the ticker list and delivers it filtered through removeCovSimpleCoins, or null on
     * failure.
     */
    public void requestTickerList(){
        Call<ArrayList<CoinpaprikaSimpleEntity>> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getTickersListCoinPa();
        appCoinApi.enqueue(new retrofit2.Callback<ArrayList<CoinpaprikaSimpleEntity>>() {
            @Override
            public void onFailure(Call<ArrayList<CoinpaprikaSimpleEntity>> call, Throwable t) {
                t.printStackTrace();
                callback.onTickerListListener(null);
            }

            @Override
            public void onResponse(Call<ArrayList<CoinpaprikaSimpleEntity>> call, Response<ArrayList<CoinpaprikaSimpleEntity>> response) {
                try {
                    ArrayList<CoinpaprikaSimpleEntity> tickerList = response.body();
                    // Reading the first element makes an empty list throw
                    // IndexOutOfBoundsException, so an empty body is reported as null, the same as
                    // a failure.
                    String message = "coin id = " + tickerList.get(0).getId();
                    DebugLog.log();
                    callback.onTickerListListener(removeCovSimpleCoins(tickerList));
                } catch (NullPointerException | IndexOutOfBoundsException ex){
                    onFailure(call,ex);
                }
            }
        });
    }

    /**
     * customCurr goes unchanged to getAllCoinsPaprika as the quote argument, and no second
     * currency is added as in the synchronous variant.
     */
    public void requetAllCoins(String customCurr){

        Call<ArrayList<CoinPaEntity>> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getAllCoinsPaprika(customCurr);
        appCoinApi.enqueue(new retrofit2.Callback<ArrayList<CoinPaEntity>>() {
            @Override
            public void onFailure(Call<ArrayList<CoinPaEntity>> call, Throwable t) {
                t.printStackTrace();
                callback.onAllCoinsListener(null);
            }

            @Override
            public void onResponse(Call<ArrayList<CoinPaEntity>> call, Response<ArrayList<CoinPaEntity>> response) {
                try {
                    ArrayList<CoinPaEntity> allCoins = response.body();
                    String message = "tamaño monedas = " + allCoins.size();
                    DebugLog.log();
                    callback.onAllCoinsListener(removeCovCoins(allCoins));
                } catch (NullPointerException ex){
                    onFailure(call,ex);
                }
            }
        });
    }

    public ArrayList<CoinPaEntity> requetAllCoinsSync(String customCoin){
        ArrayList<CoinPaEntity> allCoins = null;
        // The extra quote currency is BTC unless customCoin is BTC itself, in which case it is
        // USD, so the two never repeat. Example: "EUR" requests "EUR,BTC" and "BTC" requests
        // "BTC,USD".
        String tag = "BTC";
        if( customCoin.equals("BTC") )
            tag = "USD";

        Call<ArrayList<CoinPaEntity>> appCoinApi = new RestApiAdapter().establecerConexion(new Gson(),
                "https://api.coinpaprika.com/v1/").getAllCoinsPaprika(customCoin + "," + tag);
        try {
            // The returned list is not passed through removeCovCoins, so it can still contain the
            // symbols that the asynchronous path drops.
            allCoins = appCoinApi.execute().body();
            String message = "tamaño monedas = " + allCoins.size();
            DebugLog.log();
        } catch (IOException | NullPointerException ex){
            ex.printStackTrace();
        }

        return allCoins;
    }

    /**
     * Each asynchronous request reports to one of these methods, with a null argument standing for
     * a failed call or a missing body.
     */
    public interface Callback {
        void onNewCurrencyRatesListener(Rates rates, boolean customCurr );
        void onAllCoinsListener(ArrayList<CoinPaEntity> coinList);
        void onSpecificCoinListener(CoinPaEntity coin);
        void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> tickerList);
        void onGlobalDataListener(GlobalDataEntity globalDataEntity);
        void onConvertedPricesListener();
    }
}
