package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import c.d.e.x.c_2;

import java.util.ArrayList;

/**
 * Holds the category list. getCategories returns the field itself, possibly null.
 */
public class CryptoCalendarCategoryEntityWrapper
{
    @c_2(value = "body")
    private ArrayList<CryptoCalendarCategoryEntity> categories;

    public ArrayList<CryptoCalendarCategoryEntity> getCategories()
    {
        return categories;
    }
}
