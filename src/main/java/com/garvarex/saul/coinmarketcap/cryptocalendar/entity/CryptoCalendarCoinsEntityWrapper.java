package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import c.d.e.x.c_2;

import java.util.ArrayList;

/**
 * Holds the coin list. getCoins returns the field itself, possibly null.
 */
public class CryptoCalendarCoinsEntityWrapper
{
    @c_2(value = "body")
    private ArrayList<CryptoCalendarCoinsEntity> coins;

    public ArrayList<CryptoCalendarCoinsEntity> getCoins() { return coins; }
}
