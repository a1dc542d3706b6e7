/*
 * Carries the result of an ICO request as a plain mutable object: an integer type tag, meant to
 * match one of the three constants, and a list of ICO entities.
 */
package com.garvarex.saul.coinmarketcap.icos.event;

import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;

import java.util.ArrayList;

public class IcosEvent {
    public static final int ON_SUCCESS_ICOS_LIVE = 1;
    public static final int ON_SUCCESS_ICOS_UPCOMING = 2;
    public static final int ON_FAILURE = 3;

    /**
     * Stays 0 until setType is called, and 0 matches none of the three constants.
     */
    private int type;

    private ArrayList<IcoEntity> icosArray;

    public ArrayList<IcoEntity> getIcosArray() {
        return icosArray;
    }

    public int getType() {
        return type;
    }

    public void setIcosArray(ArrayList<IcoEntity> icosArray) {
        this.icosArray = icosArray;
    }

    public void setType(int type) {
        this.type = type;
    }
}
