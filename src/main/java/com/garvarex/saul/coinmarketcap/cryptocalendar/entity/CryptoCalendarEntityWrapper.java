package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import c.d.e.x.c_2;

import java.util.ArrayList;

/**
 * Holds the event list. getEvents returns the field itself, possibly null.
 */
public class CryptoCalendarEntityWrapper
{
    @c_2(value = "body")
    ArrayList<CryptoCalendarEntity> events;

    public ArrayList<CryptoCalendarEntity> getEvents() {
        return events;
    }
}
