/*
 * Message on the event bus carrying a fetch result from the model to the presenter. The type holds
 * one of the four constants. Depending on the type, only the price or only the coin list is
 * filled, and the other is left at its default.
 */
package com.garvarex.saul.coinmarketcap.converter.events;

import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class ConverterEvent {
    public static final int ON_FAILURE_COINS_LIST = 3;
    public static final int ON_FAILURE_COIN_PRICE = 4;
    public static final int ON_SUCCESS_COINS_LIST = 1;
    public static final int ON_SUCCESS_COIN_PRICE = 2;
    private ArrayList<CoinpaprikaSimpleEntity> coinsList;
    private double price;
    private int type;

    public ArrayList<CoinpaprikaSimpleEntity> getCoinsList() {
        return coinsList;
    }
    public double getPrice() {
        return price;
    }

    public int getType() {
        return type;
    }

    public void setCoinsList(ArrayList<CoinpaprikaSimpleEntity> coinsList) {
        this.coinsList = coinsList;
    }
    public void setPrice(double price) {
        this.price = price;
    }
    public void setType(int type) {
        this.type = type;
    }
}
