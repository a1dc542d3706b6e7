/*
 * Carries one coin-related event as an integer type code plus an optional coin list and filter; a
 * receiver reads getEventType() and compares it with the constants below to decide which payload
 * field to read.
 */
package com.garvarex.saul.coinmarketcap.Coins.Events;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;

import java.util.ArrayList;

public class FullCoinsEvents {
    /**
     * Type codes 0 to 4 for eventType; the no-argument constructor leaves eventType at 0, which
     * equals onFailedToGetCoins.
     */
    public static final int onFailedToGetCoins = 0;
    public static final int onSuccessToGetCoins = 1;
    public static final int ON_FAILED_COINPA_DATA = 2;
    public static final int ON_SUCCESS_COINPA_DATA = 3;
    public static final int ON_SUCCESS_SAVED_FILTER = 4;

    public ArrayList<CoinPaEntity> getCoinsArray() {
        return coinsArray;
    }

    public int getEventType() {
        return eventType;
    }

    public FilterCoinsEntity getFilter() {
        return filter;
    }

    public void setCoinsArray(ArrayList<CoinPaEntity> coinsArray) {
        this.coinsArray = coinsArray;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setFilter(FilterCoinsEntity filter) {
        this.filter = filter;
    }

    private ArrayList<CoinPaEntity> coinsArray;
    private int eventType;
    private FilterCoinsEntity filter;

    public FullCoinsEvents() {
    }

    /**
     * Leaves coinsArray null, so setCoinsArray must be called when the event has to carry coins.
     */
    public FullCoinsEvents(int eventType, FilterCoinsEntity filter) {
        this.eventType = eventType;
        this.filter = filter;
    }
}
