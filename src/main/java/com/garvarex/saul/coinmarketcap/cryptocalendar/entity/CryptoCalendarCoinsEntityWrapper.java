/*
 * Gson target that unwraps the JSON "body" array into a list of coin entities.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CryptoCalendarCoinsEntityWrapper
{
    @SerializedName(value = "body")
    private ArrayList<CryptoCalendarCoinsEntity> coins;

    public ArrayList<CryptoCalendarCoinsEntity> getCoins() { return coins; }
}
