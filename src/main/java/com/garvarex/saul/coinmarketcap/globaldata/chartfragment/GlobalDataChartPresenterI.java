package com.garvarex.saul.coinmarketcap.globaldata.chartfragment;

import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.event.GlobalDataChartEvent;

public interface GlobalDataChartPresenterI {

    void onCreate();
    void onDestroy();
    /**
     * Receives the loaded chart from the event bus. It is only called after onCreate registers
     * the presenter.
     */
    void onEventMainThread(GlobalDataChartEvent event);
    void onCurrencyInitializer();
    void onPeriodSelected(int period);
    void onSpinnerItemSelected(String currency);
}
