package com.garvarex.saul.coinmarketcap.cryptocalendar.event;

import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;

import java.util.ArrayList;

/**
 * Result of a calendar request, told apart by type: 0/1 events failed/received, 2/3 categories
 * failed/received, 4/5 coins failed/received. The presenter also keeps one to cache the lists.
 */
public class CryptoCalendarEvent {

    private int type;
    private ArrayList<CryptoCalendarEntity> calendarArray;
    private ArrayList<CryptoCalendarCategoryEntity> categoryArray;
    private ArrayList<CryptoCalendarCoinsEntity> coinsArray;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<CryptoCalendarEntity> getCalendarArray() {
        return calendarArray;
    }

    public void setCalendarArray(ArrayList<CryptoCalendarEntity> calendarArray) {
        this.calendarArray = calendarArray;
    }

    public ArrayList<CryptoCalendarCategoryEntity> getCategoryArray() {
        return categoryArray;
    }

    public void setCategoryArray(ArrayList<CryptoCalendarCategoryEntity> categoryArray) {
        this.categoryArray = categoryArray;
    }

    public ArrayList<CryptoCalendarCoinsEntity> getCoinsArray() {
        return coinsArray;
    }

    public void setCoinsArray(ArrayList<CryptoCalendarCoinsEntity> coinsArray) {
        this.coinsArray = coinsArray;
    }
}
