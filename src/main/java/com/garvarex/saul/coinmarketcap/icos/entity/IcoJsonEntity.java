/*
 * Groups ICO records into three lists, read from the JSON keys "live", "finished" and "upcoming".
 * When Gson reads JSON that lacks one of these keys, it leaves that list null rather than empty,
 * so callers must check before use.
 */
package com.garvarex.saul.coinmarketcap.icos.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IcoJsonEntity {

    @SerializedName("live")
    private ArrayList<IcoEntity> liveIcosArray;

    /**
     * The JSON key "finished" fills the field named endedIcosArray.
     */
    @SerializedName("finished")
    private ArrayList<IcoEntity> endedIcosArray;

    @SerializedName("upcoming")
    private ArrayList<IcoEntity> upcomingIcosArray;

    //getters
    public ArrayList<IcoEntity> getEndedIcosArray() {
        return endedIcosArray;
    }

    public ArrayList<IcoEntity> getLiveIcosArray() {
        return liveIcosArray;
    }

    public ArrayList<IcoEntity> getUpcomingIcosArray() {
        return upcomingIcosArray;
    }

    //setters
    public void setEndedIcosArray(ArrayList<IcoEntity> endedIcosArray) {
        this.endedIcosArray = endedIcosArray;
    }

    public void setLiveIcosArray(ArrayList<IcoEntity> liveIcosArray) {
        this.liveIcosArray = liveIcosArray;
    }

    public void setUpcomingIcosArray(ArrayList<IcoEntity> upcomingIcosArray) {
        this.upcomingIcosArray = upcomingIcosArray;
    }
}
