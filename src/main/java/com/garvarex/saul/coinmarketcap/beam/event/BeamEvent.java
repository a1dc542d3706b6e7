package com.garvarex.saul.coinmarketcap.beam.event;

import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;

import java.util.ArrayList;

/**
 * Result of a beam request: type 0 carries the updates, type 1 is a failure with no data.
 */
public class BeamEvent {

    private int type;
    private ArrayList<BeamEntity> data;

    public BeamEvent(int type, ArrayList<BeamEntity> data) {
        this.type = type;
        this.data = data;
    }

    public ArrayList<BeamEntity> getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
