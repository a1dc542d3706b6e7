/*
 * Fetches chart data for one coin and posts the results on the GreenRobot event bus instead of
 * returning them. Line charts need two CoinPaprika requests (USD and BTC quotes) and one
 * currency-rates request. The three callbacks share a counter, the received arrays and a rates
 * flag, and whichever callback finishes last builds both LineDataSets and posts them. Candle
 * charts come from one CryptoCompare request whose endpoint depends on the period in daysTime,
 * which each public entry point stores before the private request methods read it. Exchange lists,
 * saved exchanges and static tables that translate CoinPaprika ids and tickers complete the class.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment;

import debug.DebugLog;

import android.pda;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CoinpaChartEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairsWrapper;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.EntitiesCoinsDetailsGraph;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart.CandleChartEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.barchart.CandleChartWrapper;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.events.ChartEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.LastestRates;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.RestApi.EndPoint.CoinEndPoint;
import com.garvarex.saul.coinmarketcap.databases.ExchangesDB;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.helper.GlobalDataChartHelper;

import retrofit2.Call;
import retrofit2.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared fields carry state between asynchronous callbacks, so overlapping requests on one
 * instance share the counter, the arrays and the period. Only the CoinPaprika path drops stale
 * replies, and it does so through coinpaRequestId.
 */
public class ChartModel implements ChartModelI {
    //Constants
    private final String BTC_ID = "btc-bitcoin";
    /**
     * Period values in days. Callers pass one in, it is stored in daysTime, and it selects the
     * CryptoCompare endpoint and the interval, start and limit that GlobalDataChartHelper
     * computes.
     */
    public static final int DAY_1 = 1;
    public static final int DAY_7 = 7;
    public static final int DAY_30 = 30;
    public static final int DAY_90 = 90;
    public static final int DAY_180 = 180;
    public static final int DAY_365 = 365;
    /**
     * Zero is not a day count here but stands for the whole history. It switches CoinPaprika to a
     * fixed start date and CryptoCompare to the all-history call.
     */
    public static final int DAY_ALL = 0;

    //Instances
    private ExchangesDB exchangesDB;

    //Variables
    private boolean newRatesReceived = false;
    /**
     * Counts the finished CoinPaprika chart replies of the current request, and 2 means USD and
     * BTC are both in. For bitcoin it starts at 1 because no BTC request is sent. daysTime holds
     * the period of the latest request and is read when the line charts are posted.
     */
    private int coinpaChartsCounter = 0,daysTime;
    /**
     * Incremented by every requestCoinpaCharts call and captured by each callback, so a callback
     * whose captured value differs belongs to a superseded request. Example: id 3 for a 7-day
     * chart, then id 4 for a 30-day one; a late 7-day reply sees 3 != 4 and returns.
     */
    private int coinpaRequestId = 0;
    /**
     * Id of the coin in the latest CoinPaprika request, compared with BTC_ID when the line charts
     * are assembled.
     */
    private String coinId;
    /**
     * Latest CoinPaprika price lists per quote currency. Each successful reply replaces its array,
     * and for bitcoin the BTC array is rebuilt from the USD one.
     */
    private ArrayList<CoinpaChartEntity> usdChartArray,btcChartArray;
    /**
     * Null until a rates reply with a body arrives. After that it is kept and reused, so later
     * chart requests skip the rates fetch.
     */
    private LastestRates lastestRates;

    /**
     * The database is the only dependency passed in; network clients are built anew for each
     * request.
     */
    public ChartModel(ExchangesDB exchangesDB){
        this.exchangesDB = exchangesDB;
    }


    /**
     * Requests the chart in candle format from CryptoCompare
     * @param exchange name of the exchange, it can also be Average
     * @param fromSymbol ticker i.e ETH,BTC,LTC...
     * @param toSymbol ticker i.e ETH,BTC,LTC...
     * @param daysTime one of the DAY_ constants, for full history use 0
     * @param coinpaId coinpaprika id of the coin
     */
    @Override
    public void onBarChartRequested(String exchange, String fromSymbol,final String toSymbol, int daysTime, String coinpaId) {
        // Stored before the request so that the endpoint switch in requestDataCryptoCompare reads
        // this period.
        this.daysTime = daysTime;
        requestDataCryptoCompare(exchange,fromSymbol,toSymbol,coinpaId);
    }

    @Override
    public void onExchangeListRequested(String symbol) {
        requestExchangesList(symbol);
    }

    /**
     * Decides between insert and update from the exchange's dbId alone.
     */
    @Override
    public void onSaveExchange(CryptoComparePairs exchange){
        // A dbId of -1 marks an exchange that is not stored yet, so it is inserted. Any other id
        // updates the row found by the coin id.
        if(exchange.getDbId() == -1){
            //save into database
            exchangesDB.saveNewExchange(exchange);
        }else {
            //update database info
            exchangesDB.updateExchangeByCoinId(exchange);
        }
    }

    @Override
    public void onSavedExchangeRequested(String coinId){
        // The lookup result is posted as it is, with no null check here.
        CryptoComparePairs exchange = exchangesDB.getExchangeByCoinId(coinId);
        // The event is constructed with 9 and carries the saved exchange so the view can restore
        // its selection.
        ChartEvents event = new ChartEvents(9);
        event.setSavedExchange(exchange);
        postEvent(event);
    }

    /**
     * Requests the CoinPaprika chart values of the coin in usd and btc
     */
    @Override
    public void requestCoinChart(String coinId, long timeToQuery,int daysTime){
        // The period must be stored first, because requestCoinpaCharts derives interval, start and
        // limit from it and areBothRequestsFinished stamps it on the posted charts.
        this.daysTime = daysTime;
        requestCoinpaCharts(coinId);
        //the line charts are only posted once the currency rates have been received
        if(lastestRates == null){
            requestNewCurrencyRates();
        }
    }

    @Override
    public void requestChartConverted(String currency, EntitiesCoinsDetailsGraph chartEntity) {
        // When no rates are cached, this only starts the rates fetch and posts no converted chart.
        // A successful fetch then leads to areBothRequestsFinished, not back here.
        if(lastestRates == null){
            requestNewCurrencyRates();
        }else {
            // Only the first dataset of the given entity is converted. Its y values are multiplied
            // by the rate of the requested currency and the result is posted as event 3 with the
            // stored period.
            EntitiesCoinsDetailsGraph convertedEntity = new EntitiesCoinsDetailsGraph(createDataSetConverted(((LineDataSet) chartEntity.getLineDataSet().get(0)).getValues(),currency));
            postEvent(3,convertedEntity,daysTime);
        }
    }
    /**
     * Sends the USD request and, unless the coin is bitcoin, the BTC request. Both callbacks meet
     * in areBothRequestsFinished.
     */
    private void requestCoinpaCharts(String coinId){
        boolean limitAll;
        if(daysTime == DAY_ALL){
            limitAll = true;
        }else {
            limitAll = false;
        }
        this.coinId = coinId;
        // The counter is reset and the request id raised before anything is sent, so replies to an
        // earlier call neither count toward this one nor pass the id check.
        coinpaChartsCounter = 0;
        coinpaRequestId++;
        // Both requests get the same interval, start and limit parameters, computed from the same
        // period.
        requestChartCoinpa(coinId,GlobalDataChartHelper.calculateIntervalCoinpa(daysTime),GlobalDataChartHelper.calculateTimeStartCoinPa(daysTime),GlobalDataChartHelper.calculateLimitCoinpa(daysTime),"USD",limitAll);
        if(coinId.equals(BTC_ID)){
            //if this coinId is btc, the btc request is not performed, instead the counter is advanced
            coinpaChartsCounter++;
        }else {
            requestChartCoinpa(coinId,GlobalDataChartHelper.calculateIntervalCoinpa(daysTime),GlobalDataChartHelper.calculateTimeStartCoinPa(daysTime),GlobalDataChartHelper.calculateLimitCoinpa(daysTime),"BTC",limitAll);
        }
    }
    /**
     * Gets all the exchanges available for a certain coin
     * @param fromSymbol ticker for the coin
     */
    private void requestExchangesList(String fromSymbol) {
        // A new Retrofit adapter and Gson instance are built for this call.
        new RestApiAdapter().establecerConexion(new Gson(), "https://min-api.cryptocompare.com/data/")
                .getExchangesListByTicker(fromSymbol).enqueue(new Callback<CryptoComparePairsWrapper>() {
            @Override
            public void onResponse(Call<CryptoComparePairsWrapper> call, retrofit2.Response<CryptoComparePairsWrapper> response) {
                try{
                    // A null body or null data throws NullPointerException here, and the catch
                    // passes it to onFailure, which posts event 8.
                    HashMap<String,CryptoComparePairs> exchangesMap = response.body().getData();
                    ArrayList<CryptoComparePairs> exchangeList = new ArrayList<>();
                    // The map keys are the exchange ids, so each key is copied into its value
                    // together with the ticker that was queried.
                    for (Map.Entry<String, CryptoComparePairs> entry : exchangesMap.entrySet()) {
                        //we got the key as string because it is now indicating the exchange id, so we set that into the
                        //cryptocompare object so we can keep track of it
                        String key = entry.getKey().toString();
                        CryptoComparePairs exchange = entry.getValue();
                        exchange.setExchangeId(key);
                        exchange.setSelectedCoinTicker(fromSymbol);
                        exchangeList.add(exchange);
                    }
                    //sort the exchanges
                    Collections.sort(exchangeList,new CryptoComparePairs());
                    //adds the first one in the list which is the average
                    CryptoComparePairs average = new CryptoComparePairs();
                    // Average is inserted at index 0 after sorting, so it leads the list whatever
                    // the comparator does. requestDataCryptoCompare translates this id when it is
                    // chosen.
                    average.setExchangeId("Average");
                    average.setSelectedCoinTicker(fromSymbol);
                    exchangeList.add(0,average);
                    // Event 7 carries the full list; on failure, event 8 carries null.
                    postEvent(new ChartEvents(7,exchangeList));
                }catch (NullPointerException e){
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<CryptoComparePairsWrapper> call, Throwable t) {
                t.printStackTrace();
                postEvent(new ChartEvents(8, null));
            }
        });
    }

    /**
     * Performs a network request  on retrofit and handles the response
     * posting eventBus events to the UI for any succeed or failure
     * @param exchange maybe Average or any other exchange id we are requesting from cryptoCompare
     * @param fromSymbol coin ticker we are querying to cryptoCompare
     * @param toSymbol currency ticker we are getting the values in cryptoCompare
     * @param coinpaId needed in case the fromSymbol is the same as some other coin like edr
     */
    private void requestDataCryptoCompare(String exchange, String fromSymbol, final String toSymbol,String coinpaId) {
        // The ticker may be replaced according to the CoinPaprika id, because some CoinPaprika
        // symbols differ from the ones CryptoCompare expects.
        String cryptoCompareTicker = tickerFromCoinpaToCryptoCompare(fromSymbol,coinpaId);
        String exchangeToQuery;
        // Average is not a real exchange id, so it is sent as CCCAGG, CryptoCompare's aggregate.
        if(exchange.equals("Average")){
            exchangeToQuery = "CCCAGG";
        }else {
            exchangeToQuery = exchange;
        }
        // A new adapter and Gson instance are built for each candle request.
        CoinEndPoint coinEndPoint = new RestApiAdapter().establecerConexion(new Gson(), "https://min-api.cryptocompare.com/data/");
        Call<CandleChartWrapper> call;
        // Endpoint by period: DAY_1 uses minute history, DAY_7 and DAY_30 use hourly history,
        // DAY_ALL uses the all-history call, and any other value, such as 90, 180 or 365, uses
        // daily history. Limit and aggregate come from GlobalDataChartHelper for the same period.
        switch (daysTime){
            case DAY_1:
                call = coinEndPoint.getMinuteHisto(exchangeToQuery,cryptoCompareTicker,toSymbol, GlobalDataChartHelper.calculateLimitEntries(daysTime), GlobalDataChartHelper.calculateAggregateEntries(daysTime));
                break;
            case DAY_7:
                call = coinEndPoint.getHourlyHisto(exchangeToQuery,cryptoCompareTicker,toSymbol, GlobalDataChartHelper.calculateLimitEntries(daysTime), GlobalDataChartHelper.calculateAggregateEntries(daysTime));
                break;
            case DAY_30:
                call = coinEndPoint.getHourlyHisto(exchangeToQuery,cryptoCompareTicker,toSymbol, GlobalDataChartHelper.calculateLimitEntries(daysTime), GlobalDataChartHelper.calculateAggregateEntries(daysTime));
                break;
            case DAY_ALL:
                // The all-history call gets no limit, only the aggregate and a true flag that is
                // passed through to the endpoint.
                call = coinEndPoint.getAllHisto(exchangeToQuery,cryptoCompareTicker,toSymbol, GlobalDataChartHelper.calculateAggregateEntries(daysTime), true);
                break;
            default:
                call = coinEndPoint.getDailyHisto(exchangeToQuery, cryptoCompareTicker, toSymbol, GlobalDataChartHelper.calculateLimitEntries(daysTime), GlobalDataChartHelper.calculateAggregateEntries(daysTime));
                break;
        }
        final int requestedDaysTime = daysTime;
        call.enqueue(new Callback<CandleChartWrapper>() {
            @Override
            public void onResponse(Call<CandleChartWrapper> call, retrofit2.Response<CandleChartWrapper> response) {
                try{
                    ArrayList<CandleChartEntity> entityList =  response.body().getData();
                    // Its only effect is to throw NullPointerException when data is null, which
                    // sends that reply to onFailure before any chart work.
                    entityList.size();
                    // An empty list gives null here, so setDayPeriod in postEventCandle throws
                    // NullPointerException inside this try, and the reply ends as failure event 0,
                    // like a network error.
                    EntitiesCoinsDetailsGraph candleChartData = createCandleDataSet(entityList);

                    // The period stamped is the one this request was made with, so a later
                    // request that changes the period does not relabel this candle chart.
                    postEventCandle(4,candleChartData,requestedDaysTime);
                }catch (NullPointerException e){
                    onFailure(call,e);
                }
            }

            @Override
            public void onFailure(Call<CandleChartWrapper> call, Throwable t) {
                t.printStackTrace();
                // Event 0 is the failure event shared by candles, line charts and rates.
                postEvent(0);
            }
        });
    }

    /**
     * Converts the list of OHLCV values into a CandleData set
     * @param list list we got from the network containing the OHLCV data
     */
    private EntitiesCoinsDetailsGraph createCandleDataSet(ArrayList<CandleChartEntity> list){
        // Returns null for an empty list. Otherwise it builds one CandleEntry per item, with the
        // list index as x and the timestamp in seconds as the entry's data object.
        int listSize = list.size();
        if(listSize == 0){
            return null;
        }
        List<CandleEntry> candleEntries = new ArrayList<>();
        ArrayList<Long> timeStamps = new ArrayList<>();
        CandleChartEntity object;
        long itemTimeStamp,itemTimeStampMultiplied;
        for(int i=0;i<listSize;i++){
            object = list.get(i);
            itemTimeStamp = (long)object.getTime();
            // The separate timestamp list is in milliseconds. A time of 1000 seconds is stored
            // there as 1000000, while the entry keeps 1000.
            itemTimeStampMultiplied = itemTimeStamp*1000;
            timeStamps.add(itemTimeStampMultiplied);
            CandleEntry entry = new CandleEntry(i,object.getHigh(),object.getLow(),object.getOpen(),object.getClose(),itemTimeStamp);
            candleEntries.add(entry);
        }
        // The dataset label is a fixed string; the timestamps travel beside the dataset in the
        // entity.
        CandleDataSet cd = new CandleDataSet(candleEntries,"sds");
        return new EntitiesCoinsDetailsGraph(cd,timeStamps);
    }

    /**
     * Network request to coinpaprika to get chart values in the given quote currency
     * @param id coinpaprika id of the coin
     * @param interval 30 minutes, hour, 6 hours etc
     * @param fiat USD or BTC
     * @param limitAll when true the whole history is requested
     */
    private void requestChartCoinpa(String id, String interval, String startDate, int limit,final String fiat, boolean limitAll){
        // For the whole history, the computed start date is replaced by a fixed date string.
        if(limitAll){
            startDate = "2013-04-30";
        }
        // Snapshot of the current request id, compared in both the reply and the failure callback.
        final int requestId = coinpaRequestId;
        RestApiAdapter restApiAdapter2 = new RestApiAdapter();
        CoinEndPoint endPoint2 = restApiAdapter2.establecerConexion(new Gson(), "https://api.coinpaprika.com/v1/");
        endPoint2.getCoinpaChart(id,interval,startDate,fiat,limit).enqueue(new Callback<ArrayList<CoinpaChartEntity>>() {
            @Override
            public void onResponse(Call<ArrayList<CoinpaChartEntity>> call, retrofit2.Response<ArrayList<CoinpaChartEntity>> response) {
                 // Stale replies are dropped before they touch the shared arrays or the counter.
                 if(requestId != coinpaRequestId){
                     return;
                 }
                 try{
                    ArrayList<CoinpaChartEntity> entityList = response.body();
                    // Reading the first element throws IndexOutOfBoundsException on an empty list
                    // and NullPointerException on a null body. Both go to onFailure, so an empty
                    // chart counts as a failure.
                    String initial = entityList.get(0).getTimestamp();
                    DebugLog.log();
                    // The fiat string decides which shared array this reply fills.
                    if(fiat.equals("USD")){
                        usdChartArray = entityList;
                    }else if(fiat.equals("BTC")){
                        btcChartArray = entityList;
                    }
                    // Incremented only after the array is stored, then areBothRequestsFinished is
                    // tried. It posts only if the other reply and the rates are also in.
                    coinpaChartsCounter++;
                    areBothRequestsFinished();
                }catch (NullPointerException | IndexOutOfBoundsException e){
                    onFailure(call, e);
                }
            }

            @Override
            public void onFailure(Call<ArrayList<CoinpaChartEntity>> call, Throwable t) {
                t.printStackTrace();
                // A stale failure is ignored as well, so it cannot reset the counter of a newer
                // request.
                if(requestId != coinpaRequestId){
                    return;
                }
                // A failed chart request resets the count. A response still arriving for the other
                // currency then only brings it back to 1, and only the failure event is posted for this request.
                coinpaChartsCounter=0;
                postEvent(0);
                DebugLog.log();
            }
        });
    }


    /**
     * this method is for checking in case the both lineCharts in usd and btc and the currency rates
     * have been received, and when it is true, assigns both dataSets to the Pojo item and posts it to the ui
     */
    private void areBothRequestsFinished() {
        // Called by both chart replies and by the rates reply, so whichever arrives last triggers
        // the post. Example: the USD reply brings the count to 1 and the BTC reply to 2, but the
        // rates are not back, so nothing is posted; the rates reply then finds count 2 and posts.
        if (coinpaChartsCounter == 2 && newRatesReceived) {
           // USD goes to the left axis with data false and BTC to the right axis with data true,
           // and this boolean becomes each entry's data object.
           LineDataSet lineDataSetFirst = createDataSet(usdChartArray, YAxis.AxisDependency.LEFT, false);
            if(coinId.equals(BTC_ID)){
                // For bitcoin there is no BTC reply, so the BTC array is built now from the USD
                // timestamps.
                formatBtcChart();
            }
            LineDataSet lineDataSetSecond = createDataSet(btcChartArray, YAxis.AxisDependency.RIGHT, true);
            EntitiesCoinsDetailsGraph entitiesGrouped = new EntitiesCoinsDetailsGraph(lineDataSetFirst,lineDataSetSecond);
            // Posted as event 1 with the value of the period field at this moment.
            postEvent(1,entitiesGrouped,daysTime);
            //here we finish the process, so we reset the request counter
            coinpaChartsCounter = 0;
        }
    }

    /**
     * in case we are requesting charts of bitcoin, we are actually not requesting anything , instead we are setting
     * the array manually to avoid a redundant request
     */
    private void formatBtcChart(){
        // An existing list is cleared rather than reused as it is, so no entries from an earlier
        // request remain.
        if (btcChartArray == null) {
            btcChartArray = new ArrayList<>();
        }else {
            btcChartArray.clear();
        }
        CoinpaChartEntity temp;
        for (CoinpaChartEntity entry : usdChartArray) {
            temp = new CoinpaChartEntity();
            temp.setTimestamp(entry.getTimestamp());
            // Bitcoin priced in bitcoin is 1 at every timestamp, which gives a flat right-axis
            // line aligned with the USD points.
            temp.setPrice(1);
            btcChartArray.add(temp);
        }
    }

    /**
     * Converts the usd prices to the given currency with the retrieved rates
     * @param priceList usd prices
     * @param coinId ticker of the currency to convert to
     */
    private LineDataSet createDataSetConverted(List<Entry> priceList, String coinId){
        // An empty list yields null instead of an empty dataset.
        int priceSize = priceList.size();
        if(priceSize == 0){
            return null;
        }

        Entry priceEntry;
        List<Entry> entriesConverted = new ArrayList<>();
        float convertedValue;
        // One rate is read for the whole list, and each y is multiplied by it while x stays the
        // same. Example: a price of 10 with a rate of 20 becomes 200.
        float conversionRate = (float) lastestRates.getRates().getPriceUsd(coinId);
        for(int i=0;i<priceSize;i++){
            priceEntry = priceList.get(i);
            convertedValue = priceEntry.getY()*conversionRate;
            // The data object is false, as for the left-axis USD dataset in createDataSet.
            Entry entryConverted = new Entry((float)priceEntry.getX(),convertedValue,false);
            entriesConverted.add(entryConverted);
        }
        // Same styling and left axis as createDataSet, so the converted line replaces the original
        // in place.
        LineDataSet converted = new LineDataSet(entriesConverted,"sds");
        converted.setDrawCircles(false);
        converted.setLineWidth(1.8f);
        converted.setAxisDependency(YAxis.AxisDependency.LEFT);
        return  converted;
    }

    /**
     * Converts the list of the item prices and turns them into a LineDataSet to be used by the MPAndroidChart
     * library, goTo indicates the side of the graph it should go
     * @param list list of items that contains the date and price
     * @param goTo must be Left or Right
     */
    private LineDataSet createDataSet(ArrayList<CoinpaChartEntity> list, YAxis.AxisDependency goTo, Boolean onGraphCurrency) {

        // An empty list yields null rather than an empty dataset.
        int listSize = list.size();
        if (listSize == 0) {
            return null;
        }

        List<Entry> coinPrices = new ArrayList<>();
        CoinpaChartEntity item;
        Entry entry;

        for (int i = 0; i < listSize; i++) {
            item = list.get(i);
            // GeneralUtils turns the ISO timestamp string into a number, which is narrowed to
            // float for the chart's x value.
            double unixTimeStamp = GeneralUtils.ISODateToLong(item.getTimestamp());
            // onGraphCurrency is stored as the entry's data object.
            entry = new Entry((float)unixTimeStamp, item.getPrice(),onGraphCurrency);
            coinPrices.add(entry);
        }
        LineDataSet lineDataSet = new LineDataSet(coinPrices,"sds");
        lineDataSet.setDrawCircles(false);
        lineDataSet.setLineWidth(1.8f);
        lineDataSet.setAxisDependency(goTo);
        return lineDataSet;
    }

    /**
     * Drops everything up to and including the first hyphen of the CoinPaprika id, then maps the
     * remaining slug through a fixed table; slugs not in the table are returned unchanged.
     * Example: "xrp-xrp" gives "xrp", then "ripple", while "btc-bitcoin" gives "bitcoin", which
     * falls through to the default. An id with no hyphen has indexOf -1, so the whole string is
     * kept.
     */
    public static String fromCoinPaToCoinMarket(String coinId){
        String coinpaTicker = coinId.substring(coinId.indexOf("-")+1);
        // Case labels match the whole remainder after the first hyphen, so slugs that contain more
        // hyphens must be listed in full.
        switch (coinpaTicker) {
            case "xrp":
                return "ripple";
            case "byteball-bytes":
                return "byteball";
            case "hshare":
                return "hypercash";
            case "ecc":
                return "eccoin";
            case "dav-token":
                return "dav-coin";
            case "bytecoin":
                return "bytecoin-bcn";
            case "metaverse-etp":
                return "metaverse";
            case "golem":
                return "golem-network-tokens";
            case "iost":
                return "iostoken";
            case "polymath":
                return "polymath-network";
            case "horizen":
                return "zencash";
            case "crypto20":
                return "c20";
            case "mco":
                return "crypto-com";
            case "nebulas":
                return "nebulas-token";
            case "iexec-rlc":
                return "rlc";
            case "santiment-network-token":
                return "santiment";
            case "ambrosus":
                return "amber";
            case "spectreai-dividend-token":
                return "spectre-dividend";
            case "navcoin":
                return "nav-coin";
            case "medibloc-erc20":
                return "medx";
            case "gnosis":
                return "gnosis-gno";
            case "zipper":
                return "zip";
            case "red-pulse-phoenix":
                return "red-pulse";
            case "locktrip":
                return "lockchain";
            case "adex":
                return "adx-net";
            case "mossland":
                return "moss-coin";
            case "swarm":
                return "swarm-fund";
            case "hydro":
                return "hydrogen";
            case "qlc-chain":
                return "qlink";
            case "medibloc-qrc20":
                return "medibloc";
            case "gamecom":
                return "game";
            case "ins-ecosystem":
                return "insolar";
            case "lgo-exchange":
                return "legolas-exchange";
            case "lbry-credits":
                return "library-credit";
            case "scrl":
                return "scroll";
            case "lqd":
                return "liquidity-network";
            case "blockmason-credit-protocol":
                return "blockmason";
            case "kickcoin":
                return "kickico";
            case "cofoundit":
                return "cofound-it";
            case "hive-project":
                return "hiveterminal-token";
            case "docademic":
                return "doc-com-token";
            case "bloom":
                return "bloomtoken";
            case "internet-of-games":
                return "playgroundz";
            case "markspace":
                return "mark-space";
            case "darico-ecosystem-coin":
                return "darcio-ecosystem-coin";
            case "agrello":
                return "agrello-delta";
            case "bittube":
                return "bit-tube";
            case "peerplays":
                return "peerplays-ppy";
            case "htmlcoin":
                return "html-coin";
            case "decentbet":
                return "decent-bet";
            case "tradove-b2bcoin":
                return "b2bcoin";
            case "primalbase-token":
                return "primalbase";
            case "policypal-network":
                return "pal-network";
            case "ai-doctor":
                return "aidoc";
            case "universal-cash":
                return "ucash";
            case "io-coin":
                return "iocoin";
            case "matchpool":
                return "guppy";
            case "medicalchain":
                return "medical-chain";
            case "pandacoin":
                return "pandacoin-pnd";
            case "localcoinswap":
                return "local-coin-swap";
            case "spectreai-utility-token":
                return "spectre-utility";
            case "blocktrade":
                return "blocktrade-token";
            case "gems":
                return "gems-protocol";
            case "shield":
                return "shield-xsh";
            case "debitum":
                return "debitum-network";
            case "canonchain":
                return "cononchain";
            case "dubaicoin":
                return "dubaicoin-dbix";
            case "ixt":
                return "ixledger";
            case "formosa":
                return "formosa-financial";
            case "morpheusnetwork":
                return "morpheus-network";
            case "effectai":
                return "effect-ai";
            case "wetrust":
                return "trust";
            case "friendz":
                return "friends";
            case "heat":
                return "heat-ledger";
            case "kore":
                return "korecoin";
            case "vouchforme":
                return "insurepal";
            case "0xbitcoin":
                return "0xbtc";
            case "onlive":
                return "on-live";
            case "bela":
                return "belacoin";
            case "blue-protocol":
                return "ethereum-blue";
            case "divi":
                return "divi-exchange-token";
            case "truegame":
                return "tgame";
            case "elite":
                return "1337coin";
            case "memetic-pepecoin":
                return "memetic";
            case "giant":
                return "giant-coin";
            case "denarius":
                return "denarius-dnr";
            case "encryptotel-waves":
                return "encryptotel";
            case "level-up-coin":
                return "level-up";
            case "eboost":
                return "eboostcoin";
            case "forty-seven-bank":
                return "fsbt-api-token";
            case "russian-miner-coin":
                return "russian-mining-coin";
            case "ace-tokenstars":
                return "ace";
            case "ethereum-monero":
                return "exmr";
            case "voise":
                return "voisecom";
            case "bitcoin-cash-sv-iou":
                return "bitcoin-sv";
            case "sedo-pow-token":
                return "sedo-coin";
            case "xyo-network":
                return "xyo";
            case "e-dinar-coin":
                return "edc-blockchain";
            case "wabi":
                return "tael";
            case "cryptocom-chain":
                return "crypto-com-chain";
            case "nash-exchange-token":
                return "nash-exchange";
            default:
                return coinpaTicker;
        }
    }

    /**
     * Uses the same stripping as fromCoinPaToCoinMarket but its own table. Several slugs map
     * differently in the two tables: mco, for example, gives "crypto-com" there and "monaco" here.
     */
    public static String fromCoinPaToCoingecko(String coinId)
    {
        String coinpaTicker = coinId.substring(coinId.indexOf("-")+1);
        //these two entries are matched by hash code before the plain ones
        int tickerHash = coinpaTicker.hashCode();
        // The ticker's hash is compared with a fixed constant, and pda.kitkat() must also return
        // true. Only then is this id returned; otherwise the lookup goes on to the same check
        // below and then the switch.
        if (tickerHash == -688684952 && pda.kitkat()) {
            return "digix-gold";
        }
        if (tickerHash == -83561041 && pda.kitkat()) {
            return "vipstarcoin";
        }
        // Some entries run the opposite way to the other table; hypercash becomes hshare here,
        // while fromCoinPaToCoinMarket maps hshare to hypercash. Unlisted slugs are returned
        // unchanged.
        switch (coinpaTicker) {
            case "xrp":
                return "ripple";
            case "byteball-bytes":
                return "byteball";
            case "experience-points":
                return "xp";
            case "hempcoin":
                return "hempcoin-thc";
            case "pascal-coin":
                return "pascalcoin";
            case "hypercash":
                return "hshare";
            case "raiden-network-token":
                return "raiden-network";
            case "enjin-coin":
                return "enjincoin";
            case "ost":
                return "simple-token";
            case "firstblood":
                return "first-blood";
            case "pepe-cash":
                return "pepecash";
            case "bitcny":
                return "bitCNY";
            case "ormeus-coin":
                return "ormeuscoin";
            case "blackmoon":
                return "blackmoon-crypto";
            case "oax":
                return "openanx";
            case "mybit":
                return "mybit-token";
            case "daocasino":
                return "dao-casino";
            case "someesocial":
                return "ong-social";
            case "tiesdb":
                return "ties-network";
            case "b2bx":
                return "b2b";
            case "get-protocol":
                return "get-token";
            case "scryinfo":
                return "scry-info";
            case "truechain":
                return "true-chain";
            case "jibrel-network":
                return "jibrel";
            case "dcorp-utility":
                return "drp-utility";
            case "fusion":
                return "fsn";
            case "restart-energy-mwat":
                return "restart-energy";
            case "soundac":
                return "muse";
            case "gems":
                return "gems-2";
            case "graft":
                return "graft-blockchain";
            case "electrifyasia":
                return "electrify-asia";
            case "sharpe-platform-token":
                return "sharpe-capital";
            case "napoleonx":
                return "napoleon-x";
            case "mediccoin":
                return "medic-coin";
            case "amlt":
                return "coinfirm-amlt";
            case "ip-exchange":
                return "ip-sharing-exchange";
            case "xinfin-network":
                return "xdce-crowd-sale";
            case "commerceblock":
                return "commerceblock-token";
            case "sentinel":
                return "sentinel-group";
            case "imbrex":
                return "rex";
            case "fintrux-network":
                return "fintrux";
            case "haven-protocol":
                return "haven";
            case "own":
                return "chainium";
            case "sharder":
                return "sharder-protocol";
            case "flip":
                return "gameflip";
            case "docademic":
                return "medical-token-currency";
            case "team-tokenstars":
                return "tokenstars-team";
            case "content-neutrality-network":
                return "cnn";
            case "loki":
                return "loki-network";
            case "colu-local-network":
                return "colu";
            case "heronode":
                return "hero-node";
            case "digitex-futures":
                return "digitex-futures-exchange";
            case "travala":
                return "concierge-io";
            case "faceter":
                return "face";
            case "oneledger":
                return "one-ledger";
            case "nectar":
                return "nectar-token";
            case "endor-protocol":
                return "endor";
            case "medibloc-erc20":
                return "mediblocx";
            case "shivom":
                return "project-shivom";
            case "ceek-vr":
                return "ceek";
            case "constellation":
                return "constellation-labs";
            case "vetri":
                return "valid";
            case "fsbt-api-token":
                return "forty-seven-bank";
            case "thrive-token":
                return "thrive";
            case "communitygeneration":
                return "community-generation";
            case "scrl":
                return "scroll-token";
            case "blue-whale-token":
                return "blue-whale";
            case "fox-trading":
                return "fox-trading-token";
            case "ryo-currency":
                return "ryo";
            case "wabnetwork":
                return "wab-network";
            case "arbitrage":
                return "arbitraging";
            case "nix":
                return "nix-platform";
            case "apollo-currency":
                return "apollo";
            case "bitkan":
                return "kan";
            case "bitscreener-token":
                return "bitscreener";
            case "exmr":
                return "exmr-monero";
            case "six-domain-chain":
                return "sixdomainchain";
            case "bitcapitalvendor":
                return "bcv";
            case "eligma-token":
                return "eligma";
            case "ultranote-coin":
                return "ultra-note";
            case "thore-cash":
                return "thorecash";
            case "blocktrade-token":
                return "blocktrade";
            case "x8x-token":
                return "x8-project";
            case "maximine-coin":
                return "maximine";
            case "scorum-coins":
                return "scorum";
            case "ubique-chain-of-things":
                return "ucot";
            case "quant":
                return "quant-network";
            case "dxchain-token":
                return "dxchain";
            case "airbloc":
                return "airbloc-protocol";
            case "dav-coin":
                return "dav";
            case "amo-coin":
                return "amo";
            case "quanta-utility-token":
                return "qntu";
            case "gene-source-code-chain":
                return "gene-source-code-token";
            case "eden":
                return "edenchain";
            case "boxx-token-blockparty":
                return "boxx";
            case "six":
                return "six-network";
            case "mallcoin":
                return "flogmall";
            case "midasprotocol":
                return "midas-protocol";
            case "block-chaincom":
                return "block-chain-com";
            case "darico-ecosystem-coin":
                return "darico";
            case "airwire":
                return "wire";
            case "helium":
                return "helium-chain";
            case "robet":
                return "robet-coin";
            case "molecule":
                return "molecule-2";
            case "crypticcoin":
                return "cryptic-coin";
            case "optimal-shelf-availability-token":
                return "osa-decentralized";
            case "bdt-token":
                return "bitdepositary";
            case "stacs":
                return "stacs-token";
            case "odin":
                return "odin-blockchain";
            case "lrm-coin":
                return "liquid-regenerative-medicine-coin";
            case "myriad":
                return "myriadcoin";
            case "gridcoin":
                return "gridcoin-research";
            case "colossusxt":
                return "colossuscoinxt";
            case "stealth":
                return "stealthcoin";
            case "uniform-fiscal-object":
                return "ufocoin";
            case "lethean":
                return "intensecoin";
            case "e-gulden":
                return "electronicgulden";
            case "global-cryptocurrency":
                return "thegcccoin";
            case "boscoin":
                return "boscoin-2";
            case "rebl":
                return "rebellious";
            case "policypal-network":
                return "policypal";
            case "callisto-network":
                return "callisto";
            case "energitoken":
                return "energi-token";
            case "weshow-token":
                return "weshow";
            case "dav-token":
                return "dav-coin";
            case "iost":
                return "iostoken";
            case "polymath":
                return "polymath-network";
            case "horizen":
                return "zencash";
            case "mco":
                return "monaco";
            case "ambrosus":
                return "amber";
            case "spectreai-dividend-token":
                return "spectre-dividend-token";
            case "navcoin":
                return "nav-coin";
            case "zipper":
                return "zip";
            case "red-pulse-phoenix":
                return "red-pulse";
            case "locktrip":
                return "lockchain";
            case "qlc-chain":
                return "qlink";
            case "medibloc-qrc20":
                return "medibloc";
            case "gamecom":
                return "game";
            case "insolar":
                return "ins-ecosystem";
            case "lgo-exchange":
                return "legolas-exchange";
            case "lqd":
                return "liquidity-network";
            case "kickcoin":
                return "kickico";
            case "cofoundit":
                return "cofound-it";
            case "hive-project":
                return "hive";
            case "internet-of-games":
                return "playgroundz";
            case "markspace":
                return "mark-space";
            case "tradove-b2bcoin":
                return "b2bcoin";
            case "primalbase-token":
                return "primalbase";
            case "universal-cash":
                return "ucash";
            case "io-coin":
                return "iocoin";
            case "spectreai-utility-token":
                return "spectre-utility-token";
            case "blocktrade":
                return "blocktrade-token";
            case "debitum":
                return "debitum-network";
            case "dubaicoin":
                return "dubaicoin-dbix";
            case "ixt":
                return "insurex";
            case "formosa":
                return "formosa-financial";
            case "morpheusnetwork":
                return "morpheus-network";
            case "effectai":
                return "effect-ai";
            case "kore":
                return "korecoin";
            case "vouchforme":
                return "insurepal";
            case "0xbitcoin":
                return "oxbitcoin";
            case "onlive":
                return "on-live";
            case "bela":
                return "belacoin";
            case "blue-protocol":
                return "blue";
            case "elite":
                return "1337";
            case "memetic-pepecoin":
                return "memetic";
            case "encryptotel-waves":
                return "encryptotel-eth";
            case "level-up-coin":
                return "play2live";
            case "eboost":
                return "eboostcoin";
            case "forty-seven-bank":
                return "fsbt-api-token";
            case "ace-tokenstars":
                return "ace";
            case "ethereum-monero":
                return "exmr";
            case "bitcoin-sv":
                return "bitcoin-cash-sv";
            case "binance-coin":
                return "binancecoin";
            case "trueusd":
                return "true-usd";
            case "paxos-standard-token":
                return "paxos-standard";
            case "holo":
                return "holotoken";
            case "quarkchain":
                return "quark-chain";
            case "nash-exchange-token":
                return "neon-exchange";
            case "cryptocom-chain":
                return "crypto-com-chain";
            case "bittorrent":
                return "bittorrent-2";
            default:
                return coinpaTicker;
        }
    }

    /**
     * Some coinpaprika tickers differ from the ones cryptocompare expects,
     * so they are converted by the coinpaprika id
     * @param coinpaTicker ticker from coinpaprika
     * @param coinId coinpaprika id of the coin
     * @return the ticker to query cryptocompare with
     */
    public static String tickerFromCoinpaToCryptoCompare(String coinpaTicker,String coinId){
        //this entry is matched by hash code before the plain ones
        if (coinId.hashCode() == -552295201 && pda.kitkat()) {
            // Returned only when the hash of the full id equals the constant and pda.kitkat()
            // returns true.
            return "GLD";
        }
        // Switches on the full CoinPaprika id, not the stripped slug, because the same ticker can
        // belong to different coins. The default keeps the ticker that was passed in.
        switch (coinId){
            case "edr-endor-protocol":
                return "EPT";
            case "bchsv-bitcoin-cash-sv-iou":
                return "BCHSV";
            case "hot-holo":
                return "HOLO";
            default:
                return coinpaTicker;
        }
    }

    /**
     * Fetches rates for the currencies in getAllNationalCurrencies. On success it caches them,
     * sets the rates flag and tries the line-chart post again.
     */
    private void requestNewCurrencyRates(){
        RestApiAdapter restApiAdapter = new RestApiAdapter();
        CoinEndPoint endPoint = restApiAdapter.establecerConexion(new Gson(),"https://openexchangerates.org/api/");
        String allcurrencies = getAllNationalCurrencies();
        // The first argument is "USD", and the final 1 is passed through to the endpoint.
        endPoint.getLatestRate("USD",allcurrencies,1).enqueue(new Callback<LastestRates>() {
            @Override
            public void onResponse(Call<LastestRates> call, retrofit2.Response<LastestRates> response) {
                try{
                    lastestRates = response.body();
                    // Reading a rate here throws NullPointerException when the body or its rates
                    // are null, which sends the reply to onFailure.
                    String log = "first converter = "+lastestRates.getRates().getPriceUsd("MXN");
                    DebugLog.log();
                    // The flag is set only after the check above passes. areBothRequestsFinished
                    // is then tried again in case both charts are already waiting.
                    newRatesReceived = true;
                    areBothRequestsFinished();
                }catch (NullPointerException e){
                    onFailure(call, e);
                }

            }
            @Override
            public void onFailure(Call<LastestRates> call, Throwable t) {
                // On failure the line charts waiting on rates are not posted; a failure event is
                // posted instead. The next chart
                // request fetches rates again only if lastestRates is still null.
                newRatesReceived = false;
                t.printStackTrace();
                // The failure event is posted even if both chart replies have already arrived.
                postEvent(0);
            }
        });
    }

    private String getAllNationalCurrencies(){
        // ETH is included alongside the national currency codes, and the whole list is sent as one
        // comma-separated parameter.
        return "ETH,AUD,BRL,CAD,CHF,CLP,CNY,CZK,DKK,EUR,GBP,HKD,HUF,IDR,ILS,INR,JPY,KRW,MXN,MYR,NOK,NZD,PHP,PKR,PLN,RUB,SEK,SGD,THB,TRY,TWD,ZAR";
    }

    /*-----------------------------------EventBus----------------------------------------*/

    private void postEvent(int eventType) {
        // Used for bare status events, such as 0, that carry no payload.
        ChartEvents event = new ChartEvents();
        event.setEventType(eventType);
        postEvent(event);
    }

    /**
     * Posts the chart data with the given event type, or an event of type 0 when there is no data
     *
     * @param eventType type of the event
     * @param eventArray chart data to post
     * @param daysTime period of the chart
     */
    private void postEvent(int eventType,EntitiesCoinsDetailsGraph eventArray,int daysTime) {
        // A null chart entity becomes event 0. Otherwise the period is stamped on the entity
        // before it is posted with the given type.
        if(eventArray == null){
            postEvent(0);
        }else {
            eventArray.setDayPeriod(daysTime);
            ChartEvents event = new ChartEvents();
            event.setCoinsDetailsGraph(eventArray);
            event.setEventType(eventType);
            postEvent(event);
        }

    }
    /**
     * Unlike the method above there is no null check, so a null entity throws
     * NullPointerException; its only caller catches that and posts event 0.
     */
    private void postEventCandle(int eventType,EntitiesCoinsDetailsGraph eventArray,int daysTime) {
            eventArray.setDayPeriod(daysTime);
            ChartEvents event = new ChartEvents();
            event.setCoinsDetailsGraph(eventArray);
            event.setEventType(eventType);
            postEvent(event);
    }

    /**
     * Wraps a snapshot entity in an event of the given type.
     */
    private void postSnapshotEvent(int eventType, CryptocompareSnapshotEntity entity) {
        ChartEvents event = new ChartEvents();
        event.setSnapshot(entity);
        event.setEventType(eventType);
        postEvent(event);
    }
    /**
     * Posts the event itself, so the data will be finally sent to the UI(View)
     * from there is parsed and treated as desired
     * @param event event to post
     */
    private void postEvent(ChartEvents event){
        // Every event from this class goes through the shared GreenRobotEventBus instance, and
        // subscribers tell events apart by their type.
        GreenRobotEventBus.getInstance().post(event);
    }

}
