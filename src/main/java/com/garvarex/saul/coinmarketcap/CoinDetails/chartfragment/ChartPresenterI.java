/*
 * Calls the chart screen makes on its presenter: user choices of period, chart type, currency and
 * exchange; preference saves and restores; the ad-reward unlock; lifecycle hooks; and the handler
 * that receives ChartEvents results coming back from the model.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.events.ChartEvents;

public interface ChartPresenterI {

    void requestCoinHistory(int daysPeriod);
    void onLineChartCBChanged(String key, boolean isChecked);
    void onCheckBoxLineChartChanged(boolean isBtc);
    void onLineChartRequested();
    void onCandleChartRequested();
    void changeNewChartPrices(String newCurrency);
    void onExchangeSelectorChange(CryptoComparePairs tickerPairs);
    void requestPosChart();
    void requestShowGridLines();
    void onExchangeSelectorPressed();
    void requestSavedPeriod();
    void saveChartCurrencyPos(String selectedItem);
    void savePeriodPos(int selectedItem);
    void onFreeUserSawAd();
    void onCandleCurrencyChange(String tickerSelected);
    void onCreate();
    void onPause();
    void onEventMainThread(ChartEvents event);
    void onDestroy();
}
