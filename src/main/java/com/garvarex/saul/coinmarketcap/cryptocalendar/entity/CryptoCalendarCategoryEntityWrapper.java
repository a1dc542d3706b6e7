/*
 * Gson target that unwraps the JSON "body" array into a list of category entities.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CryptoCalendarCategoryEntityWrapper
{
    @SerializedName(value = "body")
    private ArrayList<CryptoCalendarCategoryEntity> categories;

    public ArrayList<CryptoCalendarCategoryEntity> getCategories()
    {
        return categories;
    }
}
