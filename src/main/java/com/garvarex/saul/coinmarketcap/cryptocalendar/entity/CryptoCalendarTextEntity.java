package com.garvarex.saul.coinmarketcap.cryptocalendar.entity;

import c.d.e.x.c_2;

/**
 * English text only. getEnglish may return null, and callers must handle that.
 */
public class CryptoCalendarTextEntity
{
    @c_2(value = "en")
    String english;

    public String getEnglish() { return english; }
}
