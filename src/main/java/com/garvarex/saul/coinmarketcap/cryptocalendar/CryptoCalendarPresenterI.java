/*
 * Actions the view forwards to the presenter, plus the bus handler and the date listener accessor;
 * onCreate and onDestroy bracket the time during which bus events reach onEventMainThread.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar;

import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.cryptocalendar.event.CryptoCalendarEvent;

import java.util.ArrayList;

public interface CryptoCalendarPresenterI {
    DatePickerFragment.DateChangeListener getDateChangeListener();

    void onCategoriesChosen(ArrayList<Integer> categoryId);

    void onCategorySelected();

    void onCoinsChoseen(String coinId);

    void onCoinsSelected();

    void onCreate();

    void onCryptoCalendarSelected();

    void onDestroy();

    void onEventMainThread(CryptoCalendarEvent cryptocalendarEvent);

    void onFirstCalendarDateRequested();
}
