/*
 * Bundles what the coin details chart needs for one render: line data sets for USD, BTC or a
 * converted currency, or a candle data set with its Unix timestamps, plus the day period, its date
 * format and the latest rates. Each constructor fills only one of these shapes, and the other
 * fields stay null until a setter fills them. getLineDataSet and getLineDataSetConverted give the
 * chart a two-entry list whose second entry is always the BTC set.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities;

import androidx.annotation.Keep;

import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import com.garvarex.saul.coinmarketcap.Lib.currencyrates.LastestRates;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.helper.GlobalDataChartHelper;

import java.text.DateFormat;
import java.util.ArrayList;

@Keep
public class EntitiesCoinsDetailsGraph {

    private LineDataSet dataUsd, dataBtc, dataConverted;
    private CandleDataSet candleDataSet;
    private int dayPeriod;
    private DateFormat periodFormat;
    private ArrayList<Long> unixStampArray;
    private LastestRates lastestRates;

    public EntitiesCoinsDetailsGraph(LineDataSet dataUsd,LineDataSet dataBtc){
        this.dataUsd = dataUsd;
        this.dataBtc = dataBtc;
    }
    /**
     * With this constructor dataBtc stays null until setDataBtc runs, yet getLineDataSetConverted
     * still returns it as the second entry.
     */
    public EntitiesCoinsDetailsGraph(LineDataSet dataConverted){

        this.dataConverted = dataConverted;

    }

    public CandleDataSet getCandleDataSet() {
        return candleDataSet;
    }

    public LineDataSet getDataBtc() {
        return dataBtc;
    }

    public LineDataSet getDataConverted() {
        return dataConverted;
    }

    public EntitiesCoinsDetailsGraph(CandleDataSet candleDataSet,ArrayList<Long> unixStampArray){
        this.candleDataSet = candleDataSet;
        this.unixStampArray = unixStampArray;
    }

    public LineDataSet getDataUsd() {
        return dataUsd;
    }

    public int getDayPeriod() {
        return dayPeriod;
    }

    public LastestRates getLastestRates() {
        return lastestRates;
    }

    public ArrayList<ILineDataSet> getLineDataSet(){

        ArrayList<ILineDataSet> lineDataSet = new ArrayList<>();
        // Callers get the USD set at index 0 and the BTC set at index 1; either one can be null,
        // depending on which constructor built the object.
        lineDataSet.add(dataUsd);
        lineDataSet.add(dataBtc);
        return lineDataSet;
    }
    public ArrayList<ILineDataSet> getLineDataSetConverted(){

        ArrayList<ILineDataSet> lineDataSet = new ArrayList<>();
        lineDataSet.add(dataConverted);
        lineDataSet.add(dataBtc);
        return lineDataSet;
    }

    public DateFormat getPeriodFormat() {
        return periodFormat;
    }

    public ArrayList<Long> getUnixStampArray() {
        return unixStampArray;
    }

    public void setCandleDataSet(CandleDataSet candleDataSet) {
        this.candleDataSet = candleDataSet;
    }

    public void setDataBtc(LineDataSet dataBtc) {
        this.dataBtc = dataBtc;
    }

    public void setDataConverted(LineDataSet dataConverted) {
        this.dataConverted = dataConverted;
    }

    public void setDataUsd(LineDataSet dataUsd) {
        this.dataUsd = dataUsd;
    }

    /**
     * Setting the period also recomputes periodFormat through GlobalDataChartHelper, so a later
     * setPeriodFormat call overrides that format and an earlier one is overwritten.
     */
    public void setDayPeriod(int dayPeriod) {
        this.dayPeriod = dayPeriod;
        this.periodFormat = GlobalDataChartHelper.getFormatByPeriod(dayPeriod);
    }

    public void setLastestRates(LastestRates lastestRates) {
        this.lastestRates = lastestRates;
    }

    public void setPeriodFormat(DateFormat periodFormat) {
        this.periodFormat = periodFormat;
    }

    public void setUnixStampArray(ArrayList<Long> unixStampArray) {
        this.unixStampArray = unixStampArray;
    }
}
