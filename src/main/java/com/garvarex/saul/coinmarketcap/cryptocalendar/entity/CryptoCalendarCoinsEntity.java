package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

/**
 * One coin of the coins list or of an event. Gson fills it by field name.
 */
public class CryptoCalendarCoinsEntity
{
    private String id;

    private String name;

    private String symbol;

    public String getId() { return id; }

    public String getName() { return name; }

    public String getSymbol() { return symbol; }
}
