package com.garvarex.saul.coinmarketcap.icos.entity;

import c.d.e.x.c_2;

import java.util.ArrayList;

/**
 * Groups ICOs into live, finished and upcoming lists. A list absent from the data stays null, so
 * callers must check before use.
 */
public class IcoJsonEntity {

    @c_2("live")
    private ArrayList<IcoEntity> liveIcosArray;

    @c_2("finished")
    private ArrayList<IcoEntity> endedIcosArray;

    @c_2("upcoming")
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
