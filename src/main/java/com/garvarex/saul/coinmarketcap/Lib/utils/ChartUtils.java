/*
 * Wraps one MPAndroidChart chart so a screen can style it, attach axis formatters, load data and
 * report the touched value. A caller builds it on a chart, calls init and the styling and
 * formatter setters, loads data, then calls show to redraw. setListener makes this object the
 * chart's selection listener, and onValueSelected turns the touched entry into the matching
 * ChartListener call by looking up the entry at the same x in every data set. Candle charts share
 * candleLabels between the x-axis formatter and the selection path, so setCandleXFormatter must
 * run before any candle is formatted or selected.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.MyMarkerView;
import com.garvarex.saul.coinmarketcap.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Sets up one chart (line, candle or combined) and reports the value under the finger to a
 * ChartListener. Line and combined charts have times in milliseconds on x; candle charts have the
 * candle index, mapped to its time by the labels given to setCandleXFormatter.
 */
public class ChartUtils implements OnChartValueSelectedListener {

    /**
     * Receives the selected value: line charts give the fiat and BTC prices (fiat -1 when only the
     * BTC line is shown), candle charts the candle, combined charts the line and bar values.
     */
    public interface ChartListener {
        void onValueSelected(float high, float low, String date);

        void onValueSelectedLine(float price, float priceBtc, String date);

        void onValueSelectedCandle(float open, float close, float high, float low, String date);
    }

    private BarLineChartBase<?> chart;
    private Context context;
    private ChartListener listener;
    /**
     * Times in milliseconds, one per candle index; null until setCandleXFormatter runs.
     */
    private ArrayList<Long> candleLabels;

    public ChartUtils(BarLineChartBase<?> chart) {
        this.chart = chart;
        this.context = chart.getContext();
    }

    /**
     * The data is set at construction, but nothing is drawn until show or refreshLineChart
     * invalidates the chart.
     */
    public ChartUtils(CombinedChart chart, CombinedData data) {
        this(chart);
        chart.setData(data);
    }

    public void init() {
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);
        // The coefficient must be below 1; the closer to 1, the longer the chart keeps scrolling
        // after a drag is released.
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setHighlightPerTapEnabled(true);
    }

    public void enableCustomMarker() {
        chart.setMarker(new MyMarkerView(context, R.layout.custom_marker_view));
    }

    /**
     * colorId follows ColorUtils.getColorChart: 1 for the fiat line, 2 for the BTC line.
     */
    public void setLineDataSetProperties(LineDataSet dataSet, int colorId) {
        if (dataSet == null) return;
        dataSet.setColor(ColorUtils.getColorChart(context, colorId));
        dataSet.setDrawCircles(false);
    }

    public void setLineDataSetProperties(CombinedData data) {
        for (ILineDataSet dataSet : data.getLineData().getDataSets()) {
            setLineDataSetProperties((LineDataSet) dataSet, 0);
        }
    }

    /**
     * The bars (volumes) go on the right axis, so they keep their own scale under the line.
     */
    public void setBarDataSetProperties(CombinedData data) {
        for (IBarDataSet dataSet : data.getBarData().getDataSets()) {
            BarDataSet bars = (BarDataSet) dataSet;
            bars.setColor(ColorUtils.getColorChart(context, 2));
            bars.setAxisDependency(YAxis.AxisDependency.RIGHT);
        }
    }

    public void setCandleDataSetProperties(CandleDataSet dataSet) {
        dataSet.setIncreasingColor(Color.rgb(0, 150, 136));
        dataSet.setDecreasingColor(Color.rgb(229, 57, 53));
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
    }

    public void setDrawOrder(CombinedChart combinedChart) {
        // Bars are painted first, so the line stays on top of the volume bars where they overlap.
        combinedChart.setDrawOrder(new CombinedChart.DrawOrder[]{CombinedChart.DrawOrder.BAR,
                CombinedChart.DrawOrder.LINE});
    }

    public void setLegend() {
        chart.getLegend().setEnabled(true);
        chart.getLegend().setTextColor(ColorUtils.getColorChartText(context));
    }

    public void setXAxisProperties(boolean showVerticalLines) {
        chart.getXAxis().setDrawGridLines(showVerticalLines);
        chart.getXAxis().setTextColor(ColorUtils.getColorChartText(context));
    }

    public void setYaxisProperties(YAxis axis, boolean showGridLines) {
        axis.setDrawGridLines(showGridLines);
        axis.setTextColor(ColorUtils.getColorChartText(context));
    }

    public void setEnableYLeftAxis(boolean enable) {
        chart.getAxisLeft().setEnabled(enable);
    }

    public void setEnableYRightAxis(boolean enable) {
        chart.getAxisRight().setEnabled(enable);
    }

    public void showRightGridLines(boolean show) {
        chart.getAxisRight().setDrawGridLines(show);
    }

    public void disableYRightAxis() {
        chart.getAxisRight().setEnabled(false);
    }

    public void setLineXFormatter(final DateFormat labelFormat) {
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labelFormat.format(new Date((long) value));
            }
        });
    }

    public void setLineYFormatter(final String currencySymbol) {
        chart.getAxisLeft().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return ConversionCientifica.converNumber(value, "", currencySymbol);
            }
        });
    }

    /**
     * Candle x values are indexes into labels (times in milliseconds).
     */
    public void setCandleXFormatter(final DateFormat labelFormat, ArrayList<Long> labels) {
        candleLabels = labels;
        chart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labelFormat.format(new Date(candleTime(value)));
            }
        });
    }

    private long candleTime(float index) {
        // The float x is rounded and clamped into the label range, so a point between or past the
        // candles still gets a time; with 5 labels, 4.6 rounds to 5 and clamps to 4, and -0.3
        // rounds to 0. The list must not be empty.
        int i = Math.max(0, Math.min(Math.round(index), candleLabels.size() - 1));
        return candleLabels.get(i);
    }

    public void setListener(ChartListener listener) {
        this.listener = listener;
        // This object, not the given listener, is registered with the chart, so every selection
        // first passes through onValueSelected below.
        chart.setOnChartValueSelectedListener(this);
    }

    /**
     * Sets data on the given chart, which need not be the wrapped one; the type parameter ties the
     * data type to that chart's type.
     */
    public <T extends ChartData<? extends IDataSet<? extends Entry>>> void setData(BarLineChartBase<T> target, T data) {
        target.setData(data);
    }

    public void show() {
        chart.invalidate();
    }

    /**
     * Selects the last point of the given data set, which fills the listener's value labels.
     */
    public void highlightLastItem(IDataSet<?> dataSet) {
        if (dataSet == null || dataSet.getEntryCount() == 0) return;
        // Passing true makes the chart call onValueSelected, which sends the last point's values
        // to the listener; data set index 0 is always used here.
        chart.highlightValue(dataSet.getEntryForIndex(dataSet.getEntryCount() - 1).getX(), 0, true);
    }

    public void highlightLastItem(CombinedData data) {
        // Only the first line data set of the combined data is highlighted.
        highlightLastItem(data.getLineData().getDataSets().get(0));
    }

    /**
     * Selects the last point of the chart's data set at dataSetIndex; nothing when there is none.
     */
    public void highlightValue(int dataSetIndex, boolean callListener) {
        ChartData<?> data = chart.getData();
        // dataSetIndex must not be negative; an index past the last data set returns without
        // highlighting.
        if (data == null || dataSetIndex >= data.getDataSetCount()) return;
        IDataSet<?> dataSet = data.getDataSets().get(dataSetIndex);
        if (dataSet.getEntryCount() == 0) return;
        chart.highlightValue(dataSet.getEntryForIndex(dataSet.getEntryCount() - 1).getX(), dataSetIndex, callListener);
    }

    public void addDataSet(LineDataSet dataSet) {
        // The chart must hold LineData. The added set is not drawn until refreshLineChart runs.
        LineData data = (LineData) chart.getData();
        if (data == null || dataSet == null) return;
        data.addDataSet(dataSet);
    }

    public void removeDataSet(int index) {
        if (chart.getData() == null) return;
        chart.getData().removeDataSet(index);
        refreshLineChart();
    }

    public void refreshLineChart() {
        // notifyDataSetChanged recomputes the axis ranges from the sets that remain; without it
        // the axes keep the old range.
        chart.notifyDataSetChanged();
        chart.invalidate();
    }

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (listener == null) return;
        // Candle x values are indexes, so the date comes from candleLabels instead of from x
        // itself.
        if (e instanceof CandleEntry) {
            CandleEntry candle = (CandleEntry) e;
            listener.onValueSelectedCandle(candle.getOpen(), candle.getClose(), candle.getHigh(), candle.getLow(),
                    GeneralUtils.timeStampToDate((double) candleTime(e.getX())));
            return;
        }
        String date = GeneralUtils.timeStampToDate((double) e.getX());
        if (chart instanceof CombinedChart) {
            // Both values start at 0, so a data set with no entry near x leaves its value at 0.
            // Bar data sets give the bar value and every other set gives the line value; when two
            // sets of one kind match, the last one wins.
            float line = 0, bar = 0;
            for (IDataSet<?> dataSet : chart.getData().getDataSets()) {
                // With NaN as the y hint, this picks the entry whose x is closest, with no
                // preference by y; it returns null when nothing is found.
                Entry at = dataSet.getEntryForXValue(e.getX(), Float.NaN);
                if (at == null) continue;
                if (dataSet instanceof IBarDataSet) bar = at.getY();
                else line = at.getY();
            }
            listener.onValueSelected(line, bar, date);
            return;
        }
        // The BTC line is the one on the right axis.
        float price = -1, priceBtc = 0;
        // price starts at -1 and changes only if a left-axis data set has an entry here, so a
        // chart showing only the BTC line reports -1 for the fiat price.
        for (IDataSet<?> dataSet : chart.getData().getDataSets()) {
            Entry at = dataSet.getEntryForXValue(e.getX(), Float.NaN);
            if (at == null) continue;
            if (dataSet.getAxisDependency() == YAxis.AxisDependency.RIGHT) priceBtc = at.getY();
            else price = at.getY();
        }
        listener.onValueSelectedLine(price, priceBtc, date);
    }

    @Override
    public void onNothingSelected() {
    }
}
