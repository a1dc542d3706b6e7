package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

/**
 * One event category. Gson fills it by field name.
 */
public class CryptoCalendarCategoryEntity
{
    private int id;

    private String name;

    public int getId() { return id; }

    public String getName() { return name; }
}
