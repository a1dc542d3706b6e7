/*
 * Drives a coin's price chart screen, switching between a line chart and a candle chart and
 * letting the user pick a custom exchange for candles. The view calls the public methods, which
 * read and write preferences and ask the model for data. Results come back later as ChartEvents on
 * the event bus, and onEventMainThread merges them into one cached graph per period before passing
 * them to the view. showLineChart, daysPeriod and candleCurrencies are shared by every path.
 * candleCurrencies is set only by the saved-exchange event that onCreate triggers or by the
 * exchange selector.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment;

import android.pda;

import androidx.annotation.Keep;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.EntitiesCoinsDetailsGraph;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.events.ChartEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui.ChartView;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.ExchangesDB;

import java.text.DateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

@Keep
public class ChartPresenter implements ChartPresenterI {

    /**
     * Set to null by onDestroy, and the event handler checks it before touching the view.
     */
    private ChartView chartView;
    private ChartModelI chartModel;
    private InternetUtils internetUtils;
    private EventBus eventBus;
    private PreferenceUtils preferences;

    //saving graph data for quick filtering
    private EntitiesCoinsDetailsGraph graphInfoAllDay;
    /**
     * One cached graph per period, keyed in getDetailsGraph and saveChart as 0, 1, 7, 30, 90, 180
     * and 365. Any other period has no slot, so it is never cached and every check for it requests
     * again.
     */
    private EntitiesCoinsDetailsGraph graphInfo365Day;
    private EntitiesCoinsDetailsGraph graphInfo180Day;
    private EntitiesCoinsDetailsGraph graphInfo90Day;
    private EntitiesCoinsDetailsGraph graphInfo30Day;
    private EntitiesCoinsDetailsGraph graphInfo7Day;
    private EntitiesCoinsDetailsGraph graphInfo1Day;

    /**
     * Set by requestCoinHistory and used both as the cache key and as the request parameter. It is
     * 0 until the first call, which maps to the all-time slot.
     */
    private int daysPeriod;

    /**
     * fromExchangeList records which locked action opened the ad dialog, so onFreeUserSawAd can
     * resume that same action afterwards.
     */
    private boolean showLineChart = true, fromExchangeList = true;
    /**
     * Filled once the list arrives and then reused without the network. A failed load leaves it
     * null, so the next press tries again.
     */
    private ArrayList<CryptoComparePairs> exchangesArray;
    /**
     * Holds the candle chart's exchange, currency and pairs. It is replaced by the saved-exchange
     * event or by a selector change, and it is persisted in onPause.
     */
    private CryptoComparePairs candleCurrencies;

    /**
     * Timestamp until which custom exchanges stay unlocked. The default 0 is below any current
     * timestamp, so it counts as expired.
     */
    private long seeExchangesTill;
    private String coinId, coinTicker;

    /**
     * preferences and chartView must be assigned before the three check calls, because those calls
     * read preferences and call the view during construction.
     */
    public ChartPresenter(ChartView chartView, InternetUtils internetUtils, PreferenceUtils preferences,
                          ExchangesDB exchangesDB, String coinId, String coinTicker) {
        this.chartView = chartView;
        this.chartModel = new ChartModel(exchangesDB);
        this.internetUtils = internetUtils;
        // Only the instance is taken here; onCreate registers this presenter with it.
        this.eventBus = GreenRobotEventBus.getInstance();
        this.preferences = preferences;
        this.coinId = coinId;
        this.coinTicker = coinTicker;

        checkChartTypeSaved();
        checkLineChartCBSaved();
        checkExchangeListTimeForFreeUsers();
    }

    /**
     * Only the candle case notifies the view; a saved line type sends nothing.
     */
    private void checkChartTypeSaved() {
        showLineChart = preferences.getBoolean("type_currencies_chart", true);

        if(!showLineChart)
            chartView.onChartCandleDetected();
    }

    private void checkLineChartCBSaved() {
        chartView.onLineChartCBStatusReceived(preferences.getBoolean("check_box_usd", true),
                                              preferences.getBoolean("check_box_btc", true));
    }

    private void checkExchangeListTimeForFreeUsers() {
        seeExchangesTill = preferences.getLong("see_custom_exchanges_till", 0L);
    }

    /**
     * A cache hit needs USD data and not just a graph. A graph first cached from a candle load can
     * exist without any line data.
     */
    private void checkLineChart() {
        EntitiesCoinsDetailsGraph currentGraph = getDetailsGraph(daysPeriod);
        if(currentGraph != null && currentGraph.getDataUsd() != null)
            showRightChart(currentGraph);
        else
            requestChart();
    }

    /**
     * Same rule as the line check, with the candle data set as the required part.
     */
    private void checkCandleChart() {
        EntitiesCoinsDetailsGraph currentGraph = getDetailsGraph(daysPeriod);

                if(currentGraph != null && currentGraph.getCandleDataSet() != null)
                    showCandleChart(currentGraph, currentGraph.getPeriodFormat());
                else
                    requestChart();
    }

    /**
     * A custom exchange needs an unexpired unlock unless pda.kitkat() is true. If the
     * unlock has expired, fromExchangeList=false makes the ad reward apply these settings instead
     * of opening the list.
     */
    private void checkIfUserCanUseCustomExchanges() {
        // no saved exchange counts as the default "Average" one
        if(candleCurrencies.getExchangeId() == null || candleCurrencies.getExchangeId().equals("Average"))
            updateCandleSettings();

        else if(!pda.kitkat())
            if(seeExchangesTill > GeneralUtils.getCurrentTimestamp())
                updateCandleSettings();
            else {
                fromExchangeList = false;
                // No settings are applied here; the candle settings wait until onFreeUserSawAd
                // calls updateCandleSettings.
                chartView.onFreeExchangeSavedDialog();
            }
        else
            updateCandleSettings();
    }

    /**
     * Picks one of three view setups. A null exchange id shows USD with "Average", "Average" shows
     * the saved currency, and any other id shows the custom spinner with that exchange's pairs.
     */
    private void updateCandleSettings() {
        if(candleCurrencies.getExchangeId() == null) {
            chartView.onDefaultCandleSpinnerSelected("USD");
            chartView.onSavedExchangeRetrieved("Average");
        } else if(candleCurrencies.getExchangeId().equals("Average")) {
            chartView.onDefaultCandleSpinnerSelected(candleCurrencies.getSelectedCurrency());
            chartView.onSavedExchangeRetrieved(candleCurrencies.getExchangeId());
        } else {
            chartView.onCustomCandleSpinnerSelected(candleCurrencies.getSelectedCurrency(), candleCurrencies.getPairs());
            chartView.onSavedExchangeRetrieved(candleCurrencies.getExchangeId());
        }
    }

    /**
     * The reply arrives as the saved-exchange event, which sets candleCurrencies.
     */
    private void requestSavedCandleExchange() {
        chartModel.onSavedExchangeRequested(coinId);
    }

    /**
     * Line mode requests by coin, current timestamp and period. Candle mode also passes the
     * exchange id, ticker and selected currency. When offline, nothing is requested and a
     * no-internet message is shown instead.
     */
    private void requestChart() {
        if(internetUtils.isNetworkAvailable()) {
            chartView.showProgressBar(true, true, showLineChart);

            if (showLineChart)
                chartModel.requestCoinChart(coinId, GeneralUtils.getCurrentTimestamp(), daysPeriod);
            else
                chartModel.onBarChartRequested(candleCurrencies.getExchangeId(), coinTicker, candleCurrencies.getSelectedCurrency(), daysPeriod, coinId);
        } else {
            chartView.showProgressBar(false, false, showLineChart);
            chartView.setTextProgress(R.string.no_internet);
        }
    }

    /**
     * The period must be stored first, because both check methods read daysPeriod.
     */
    @Override
    public void requestCoinHistory(int daysPeriod) {
        this.daysPeriod = daysPeriod;

        if(!showLineChart)
            checkCandleChart();
        else
            checkLineChart();
    }

    /**
     * Only the preference is written; the chart is not redrawn here.
     */
    @Override
    public void onLineChartCBChanged(String key, boolean isChecked) {
        preferences.setBoolean(key, isChecked);
    }

    @Override
    public void onCheckBoxLineChartChanged(boolean isBtc) {
        sendRequestedDataset(isBtc);
    }

    /**
     * The BTC box gets BTC data. Otherwise the USD data is used when the chart currency is USD or
     * BTC, and converted data for anything else. For example, with "EUR" saved and isBtc false,
     * getDataConverted is sent. Returns quietly when nothing is cached for the period.
     */
    private void sendRequestedDataset(boolean isBtc) {
        EntitiesCoinsDetailsGraph currentGraph = getDetailsGraph(daysPeriod);
        if(currentGraph == null)
            return;

        if(isBtc)
            chartView.onLineDatasetReceived(currentGraph.getDataBtc(), true);
        else {
            String currency = getCurrenyChart();
            if (currency.equals("USD") || currency.equals("BTC"))
                chartView.onLineDatasetReceived(currentGraph.getDataUsd(), false);
            else
                chartView.onLineDatasetReceived(currentGraph.getDataConverted(), false);
        }
    }

    /**
     * Saving the type lets the constructor restore it through checkChartTypeSaved the next time.
     */
    @Override
    public void onLineChartRequested() {
        showLineChart = true;
        preferences.setBoolean("type_currencies_chart", true);
        checkLineChart();
    }

    @Override
    public void onCandleChartRequested() {
        showLineChart = false;
        preferences.setBoolean("type_currencies_chart", false);
        checkCandleChart();
    }

    /**
     * Only changes the selection; the candle chart is refetched through changeNewChartPrices,
     * which always requests in candle mode.
     */
    @Override
    public void onCandleCurrencyChange(String currency) {
        candleCurrencies.setSelectedCurrency(currency);
    }

    /**
     * USD and BTC are drawn straight from the cache. Any other currency goes through the model,
     * and the converted result arrives as an event.
     */
    private void showRightChart(EntitiesCoinsDetailsGraph graph) {
        String currentChart = getCurrenyChart();

        if (currentChart.equals("USD") || currentChart.equals("BTC")) {
            showChart(getChartUsdBtc(graph, currentChart), graph.getPeriodFormat());
        } else
            chartModel.requestChartConverted(currentChart, graph);
    }

    /**
     * Candle mode always fetches again. Line mode uses the cached graph and does nothing when the
     * period has no USD data cached yet.
     */
    @Override
    public void changeNewChartPrices(String newCurrency) {
        if(!showLineChart) {
            requestChart();
            return;
        }

        EntitiesCoinsDetailsGraph graph = getDetailsGraph(daysPeriod);

        if(graph != null && graph.getDataUsd() != null) {
            if (newCurrency.equals("USD"))
                showChart(graph.getLineDataSet(), graph.getPeriodFormat());
            else if (newCurrency.equals("BTC"))
                showChart(graph.getLineDataSet(), graph.getPeriodFormat());
            else
                chartModel.requestChartConverted(newCurrency, graph);
        }
    }

    /**
     * The first pair becomes the selected currency, so pairs must not be empty; get(0) throws
     * otherwise. The previous database id is carried over to the new object.
     */
    @Override
    public void onExchangeSelectorChange(CryptoComparePairs pairs) {
        pairs.setSelectedCoinTicker(coinTicker);
        pairs.setSelectedCurrency(pairs.getPairs().get(0));
        pairs.setDbId(candleCurrencies.getDbId());
        candleCurrencies = pairs;
        updateCandleSettings();
    }

    /**
     * Uses the same unlock check as the saved-exchange path, but marks the exchange list as the
     * action for the ad reward to resume.
     */
    @Override
    public void onExchangeSelectorPressed() {
        if (!pda.kitkat()) {
            if (seeExchangesTill > GeneralUtils.getCurrentTimestamp())
                loadExchangesList();
            else {
                fromExchangeList = true;
                chartView.onFreeExchangeListDialog();
            }
        } else
            loadExchangesList();
    }

    @Override
    public void saveChartCurrencyPos(String selectedItem) {
        savePreferences("chartCurrency", selectedItem);
    }

    @Override
    public void savePeriodPos(int selectedItem) {
        savePreferences("savedPeriod", selectedItem);
    }

    /**
     * Besides the period, this also sends the dark-theme flag. The period default of 6 is a stored
     * position as written by savePeriodPos.
     */
    @Override
    public void requestSavedPeriod() {
        chartView.setIsDarkTheme(preferences.getBoolean("isDarkTheme", false));
        chartView.setSavedPeriod(preferences.getInt("savedPeriod", 6));
    }

    @Override
    public void requestShowGridLines() {
        chartView.setShowAxisLines(preferences.getBoolean("showHorizontalLines", true),
                                   preferences.getBoolean("showVerticalLines", false));
    }

    @Override
    public void requestPosChart() {
        chartView.setChartCurrencySpinner(getCurrenyChart());
        chartView.onSavedCandleSelectedCurrency(candleCurrencies.getSelectedCurrency(), candleCurrencies.getPairs());
    }

    @Override
    public void onFreeUserSawAd() {
        // custom exchanges unlocked for 12 hours
        seeExchangesTill = GeneralUtils.getCurrentTimestamp() + 43200000L;
        // Persisted so that a later presenter still sees the unlock through
        // checkExchangeListTimeForFreeUsers.
        preferences.setLong("see_custom_exchanges_till", seeExchangesTill);

        if(fromExchangeList)
            loadExchangesList();
        else
            updateCandleSettings();
    }

    /**
     * The list is fetched only once per presenter and only while online; after that the cached
     * array is shown.
     */
    private void loadExchangesList() {
        if(exchangesArray == null) {
            if (internetUtils.isNetworkAvailable()) {
                chartView.onExchangesListRequestStarted();
                chartModel.onExchangeListRequested(coinTicker);
            } else
                chartView.showError(R.string.no_internet);
        } else
            chartView.onExchangesListReceived(exchangesArray);
    }

    /**
     * Written by saveChartCurrencyPos and defaults to "USD".
     */
    private String getCurrenyChart() {
        return preferences.getString("chartCurrency", "USD");
    }

    /**
     * Returns null for an unmapped period or an empty slot, and callers treat null as a cache
     * miss.
     */
    private EntitiesCoinsDetailsGraph getDetailsGraph(int dayPeriod) {
        EntitiesCoinsDetailsGraph graph = null;
        switch (dayPeriod) {
            case 0: graph = graphInfoAllDay;
                break;
            case 1: graph = graphInfo1Day;
                break;
            case 7: graph = graphInfo7Day;
                break;
            case 30: graph = graphInfo30Day;
                break;
            case 90: graph = graphInfo90Day;
                break;
            case 180: graph = graphInfo180Day;
                break;
            case 365: graph = graphInfo365Day;
                break;
        }

        return graph;
    }

    private void savePreferences(String pref_address, String value) {
        preferences.setString(pref_address, value);
    }

    private void savePreferences(String pref_address, int value) {
        preferences.setInt(pref_address, value);
    }

    /**
     * Registration comes before the request so the saved-exchange reply can be received.
     */
    @Override
    public void onCreate() {
        eventBus.register(this);
        requestSavedCandleExchange();
    }

    @Override
    public void onPause() {
        // The coin id is stamped before saving so the model stores the exchange for this coin.
        candleCurrencies.setCoinId(coinId);
        chartModel.onSaveExchange(candleCurrencies);
    }

    /**
     * The view is cleared first; any event delivered later is skipped by the null check in the
     * handler.
     */
    @Override
    public void onDestroy() {
        chartView = null;
        eventBus.unregister(this);
    }

    @Subscribe
    @Override
    public void onEventMainThread(ChartEvents event){
        if(chartView != null)
            switch (event.getEventType()) {
                case 1: // line chart data received
                    // The graph is merged into the cache before display, so later period or
                    // currency switches can reuse it.
                    saveChart(event.getCoinsDetailsGraph().getDayPeriod(), event.getCoinsDetailsGraph());
                    String currentChart = getCurrenyChart();

                    if (currentChart.equals("USD") || currentChart.equals("BTC"))
                            showChart(getChartUsdBtc(event.getCoinsDetailsGraph(), getCurrenyChart()),
                                      event.getCoinsDetailsGraph().getPeriodFormat());
                    else
                        chartModel.requestChartConverted(currentChart, event.getCoinsDetailsGraph());
                    break;

                case 3: // converted line chart data received
                    saveChart(event.getCoinsDetailsGraph().getDayPeriod(), event.getCoinsDetailsGraph());
                    // Reads back the merged cache entry rather than the event's graph before
                    // drawing the converted data set.
                    EntitiesCoinsDetailsGraph currentGraph = getDetailsGraph(event.getCoinsDetailsGraph().getDayPeriod());
                    showChart(currentGraph.getLineDataSetConverted(), event.getCoinsDetailsGraph().getPeriodFormat());
                    break;

                case 0: // chart request failed
                    failedToGetChart();
                    break;

                case 4: // candle chart data received
                    saveChart(event.getCoinsDetailsGraph().getDayPeriod(), event.getCoinsDetailsGraph());
                    showCandleChart(event.getCoinsDetailsGraph(), event.getCoinsDetailsGraph().getPeriodFormat());
                    break;

                case 7: // exchanges list received
                    exchangesArray = event.getExchangesArray();
                    chartView.onExchangesListReceived(exchangesArray);
                    break;

                case 8: // exchanges list failed
                    chartView.onExchangesListReceived(null);
                    break;

                case 9: // saved exchange received
                    candleCurrencies = event.getSavedExchange();
                    checkIfUserCanUseCustomExchanges();
                    break;

            }
    }

    /**
     * USD and BTC both return getLineDataSet; every other currency returns the converted set.
     */
    private ArrayList<ILineDataSet> getChartUsdBtc(EntitiesCoinsDetailsGraph graph, String currentChart) {
        if (currentChart.equals("USD"))
            return graph.getLineDataSet();
        else if (currentChart.equals("BTC"))
            return graph.getLineDataSet();
        else
            return graph.getLineDataSetConverted();
    }

    /**
     * Results for a period without a slot are dropped.
     */
    private void saveChart(int dayPeriod, EntitiesCoinsDetailsGraph result) {
        switch (dayPeriod) {
            case 0:
                graphInfoAllDay = saveCurrentChart(graphInfoAllDay, result);
                break;

            case 1:
                graphInfo1Day = saveCurrentChart(graphInfo1Day, result);
                break;

            case 7:
                graphInfo7Day = saveCurrentChart(graphInfo7Day, result);
                break;

            case 30:
                graphInfo30Day = saveCurrentChart(graphInfo30Day, result);
                break;

            case 90:
                graphInfo90Day = saveCurrentChart(graphInfo90Day, result);
                break;

            case 180:
                graphInfo180Day = saveCurrentChart(graphInfo180Day, result);
                break;

            case 365:
                graphInfo365Day = saveCurrentChart(graphInfo365Day, result);
                break;

        }
    }

    /**
     * The first result is stored as it is. Later results are merged by mode: line mode overwrites
     * only the non-null line data, so a converted result keeps the USD and BTC data, while candle
     * mode always replaces the candle set and timestamps. For example, a 7-day graph loaded as a
     * line chart and then as candles keeps its USD and BTC data and gains candles, so both chart
     * types hit the cache.
     */
    private EntitiesCoinsDetailsGraph saveCurrentChart(EntitiesCoinsDetailsGraph savedGraph, EntitiesCoinsDetailsGraph newGraph) {
        if(savedGraph == null)
            savedGraph = newGraph;
        else {
            if (showLineChart) {
                if (newGraph.getDataUsd() != null)
                    savedGraph.setDataUsd(newGraph.getDataUsd());

                if (newGraph.getDataBtc() != null)
                    savedGraph.setDataBtc(newGraph.getDataBtc());

                if (newGraph.getDataConverted() != null)
                    savedGraph.setDataConverted(newGraph.getDataConverted());
            } else {
                savedGraph.setCandleDataSet(newGraph.getCandleDataSet());
                savedGraph.setUnixStampArray(newGraph.getUnixStampArray());
            }
        }

        return savedGraph;
    }

    /**
     * Hides the progress indicator before drawing.
     */
    private void showChart(ArrayList<ILineDataSet> chart, DateFormat dateFormat) {
        chartView.showProgressBar(false, true, showLineChart);
        chartView.showChart(chart, dateFormat);
    }

    private void showCandleChart(EntitiesCoinsDetailsGraph graph, DateFormat dateFormat) {
        chartView.showProgressBar(false, true, showLineChart);

        // A null graph still hides the progress indicator but draws nothing.
        if(graph == null)
            return;

        chartView.showChart(graph.getCandleDataSet(), dateFormat, graph.getUnixStampArray());
    }

    /**
     * Clears the progress indicator, puts a no-data message in its place and shows a try-again
     * error.
     */
    private void failedToGetChart() {
        chartView.showProgressBar(false, false, showLineChart);
        chartView.setTextProgress(R.string.no_data_chart);
        chartView.showError(R.string.try_again_later);
    }
}
