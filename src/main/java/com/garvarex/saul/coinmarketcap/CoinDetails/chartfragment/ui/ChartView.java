/*
 * Declares what a chart screen must support so other code can drive it: currency and exchange
 * spinners, theme and axis settings, line or candle data, loading and progress state, saved
 * choices, dialogs and errors.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

import java.text.DateFormat;
import java.util.ArrayList;

public interface ChartView {
    void setChartCurrencySpinner(String symbol);

    void setIsDarkTheme(boolean isDarkTheme);

    void onChartCandleDetected();

    void setShowAxisLines(boolean showX, boolean showY);

    /**
     * Silences the IDE inspection that warns when every caller passes the same value for a
     * parameter.
     */
    @SuppressWarnings("SameParameterValue")
    void showChart(ArrayList<ILineDataSet> data, DateFormat dateFormat);

    void showProgressBar(boolean isLoadingVisible, boolean areButtonsEnabled, boolean isVisible);

    /**
     * The candle overload also takes a list of times as Long values, which the line overload does
     * not.
     */
    void showChart(CandleDataSet data, DateFormat dateFormat, ArrayList<Long> times);

    void onCustomCandleSpinnerSelected(String type, ArrayList<String> labelsToDelete);

    void showError(int messageId);

    void onDefaultCandleSpinnerSelected(String type);

    void onSavedCandleSelectedCurrency(String symbol, ArrayList<String> pairsList);

    void onLineDatasetReceived(LineDataSet lineDataSet, boolean lineChartEnabled);

    void onSavedExchangeRetrieved(String exchange);

    void onExchangesListReceived(ArrayList<CryptoComparePairs> exchangeList);

    void onExchangesListRequestStarted();

    void setTextProgress(int progress);

    void onLineChartCBStatusReceived(boolean enabled, boolean checkBoxChecked);

    void onFreeExchangeListDialog();

    void onFreeExchangeSavedDialog();

    void setSavedPeriod(int period);
}
