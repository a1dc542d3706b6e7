package com.garvarex.saul.coinmarketcap.cryptocalendar.ui;

import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;

import java.util.ArrayList;

/**
 * Implemented by CryptoCalendarFragment.
 */
public interface CryptoCalendarView {

    void onCalendarReceived(ArrayList<CryptoCalendarEntity> calendarArray);

    void onCategoriesSuccess(ArrayList<CryptoCalendarCategoryEntity> categories);

    void onCoinsSuccess(ArrayList<CryptoCalendarCoinsEntity> coins);

    /**
     * @param period the chosen period as "yyyy-MM-dd - yyyy-MM-dd"
     */
    void onNewPeriodCreated(String period);

    void onRequestFailed(int errorCode);

    void onRequestFinished();

    void onRequestStarted();

    /**
     * The start of the period was picked; the picker for its end is to be shown.
     */
    void onSecondCalendarRequested();
}
