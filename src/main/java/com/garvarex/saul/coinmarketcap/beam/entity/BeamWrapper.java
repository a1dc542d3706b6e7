/*
 * Top-level response: Gson fills data from the status_updates array and leaves it null when that
 * key is absent.
 */
package com.garvarex.saul.coinmarketcap.beam.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class BeamWrapper{
    @SerializedName("status_updates")
    private ArrayList<BeamEntity> data;

    public ArrayList<BeamEntity> getData() {
        return data;
    }
}
