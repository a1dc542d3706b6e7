/*
 * Gson target that unwraps the JSON "body" array into the list of calendar events.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CryptoCalendarEntityWrapper
{
    @SerializedName(value = "body")
    ArrayList<CryptoCalendarEntity> events;

    public ArrayList<CryptoCalendarEntity> getEvents() {
        return events;
    }
}
