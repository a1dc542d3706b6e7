/*
 * Requests the presenter can make of the calendar data source; all return void, and
 * CryptoCalendarModel delivers each result later as an event on the bus.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar;

import java.util.ArrayList;

public interface CryptoCalendarModelI {
    void requestCategories();

    void requestCoins();

    void requestCryptoCalendar();

    void requestPerCategories(ArrayList<Integer> categoriesId);

    void requestPerCoin(String coinId);

    void requestPerPeriod(String date1, String date2);
}
