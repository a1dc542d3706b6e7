/*
 * One point of a history series: a timestamp and a value, both kept as float, as read from one
 * JSON pair.
 */
package com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity;

public class GlobalDataChartValuesEntity {
    private float value;

    private float timeStamp;

    public float getTimeStamp() {
        return timeStamp;
    }

    public float getValue() {
        return value;
    }


    public void setTimeStamp(float timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
