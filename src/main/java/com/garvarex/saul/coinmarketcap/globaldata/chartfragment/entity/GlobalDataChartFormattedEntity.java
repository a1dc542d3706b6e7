/*
 * Bundles chart-ready data with the selected period in days. From that period it also derives the
 * date format for the x-axis labels, so the view gets data, period and formatter together.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity;

import com.github.mikephil.charting.data.CombinedData;

import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.helper.GlobalDataChartHelper;

import java.text.DateFormat;

public class GlobalDataChartFormattedEntity {
        private DateFormat periodFormat;
        private CombinedData combinedData;
        private int period;

    public GlobalDataChartFormattedEntity(CombinedData combinedData, int period) {
        this.combinedData = combinedData;
        // The format is fixed when the object is built: period 1 gives HH:mm labels, 7 gives
        // EE,dd, and any unlisted period falls back to MMM/yy.
        this.periodFormat = GlobalDataChartHelper.getFormatByPeriod(period);
        this.period = period;
    }


    public CombinedData getCombinedData() {
            return combinedData;
        }

        public int getPeriod() {
            return period;
        }

        public DateFormat getPeriodFormat() {
            return periodFormat;
        }
    }
