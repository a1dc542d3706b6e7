/*
 * Holds a localized JSON text object, keeping only its "en" value.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import com.google.gson.annotations.SerializedName;

public class CryptoCalendarTextEntity
{
    @SerializedName(value = "en")
    String english;

    public String getEnglish() { return english; }
}
