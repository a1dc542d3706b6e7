/*
 * Callbacks the chart screen gives its presenter: deliver a formatted chart, toggle loading, show
 * an error from two string resources, and select a currency.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.ui;

import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartFormattedEntity;

public interface GlobalDataChartView {
    void onChartReceived(GlobalDataChartFormattedEntity entity);

    void onLoading(boolean value);

    void onErrorOcurred(int message, int cardMessage);

    void onCurrencyReceived(String currency);
}
