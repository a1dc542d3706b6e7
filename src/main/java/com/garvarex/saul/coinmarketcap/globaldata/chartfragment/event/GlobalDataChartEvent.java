/*
 * Carries the outcome of a chart load as an integer event type and, on success, the formatted
 * chart entity.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.event;

import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartFormattedEntity;

public class GlobalDataChartEvent {
    /**
     * Event type codes for setEventType: 0 marks a failed load, 1 a successful load, and 2 a
     * successful load after conversion.
     */
    public static final int ON_SUCCESS_TO_LOAD_DATA = 1;
    public static final int ON_FAILED_TO_LOAD_DATA = 0;
    public static final int ON_SUCCESS_TO_LOAD_DATA_CONVERTED = 2;

    private GlobalDataChartFormattedEntity chartFormatted;
    private int eventType;

    public GlobalDataChartFormattedEntity getChartFormatted() {
        return chartFormatted;
    }

    public int getEventType() {
        return eventType;
    }

    public void setChartFormatted(GlobalDataChartFormattedEntity chartFormatted) {
        this.chartFormatted = chartFormatted;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
