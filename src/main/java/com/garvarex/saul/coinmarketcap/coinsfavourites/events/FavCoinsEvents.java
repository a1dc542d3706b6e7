package com.garvarex.saul.coinmarketcap.coinsfavourites.events;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;

import java.util.ArrayList;

/**
 * Event FavouriteCoinsModel posts with the favourite coins: eventType 0 request failed, 1 coins
 * received, 2 no favourite coins stored.
 */
public class FavCoinsEvents {
    private ArrayList<CoinPaEntity> coinsArray;
    private int eventType;

    public ArrayList<CoinPaEntity> getCoinsArray() {
        return coinsArray;
    }

    public int getEventType() {
        return eventType;
    }

    public void setCoinsArray(ArrayList<CoinPaEntity> coinsArray) {
        this.coinsArray = coinsArray;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
