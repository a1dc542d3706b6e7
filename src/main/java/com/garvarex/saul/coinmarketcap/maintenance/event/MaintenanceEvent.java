/*
 * Carries the outcome of a maintenance run: type holds one of the three constants below, and
 * coinsNotFound lists the ids that found no match.
 */
package com.garvarex.saul.coinmarketcap.maintenance.event;

import java.util.ArrayList;

public class MaintenanceEvent {

    public static final int ON_SUCCESS_ALL_COINS_FOUND = 0;
    public static final int ON_SUCCESS_SOME_COINS_NOT_FOUND = 1;
    public static final int ON_FAILURE = 2;

    private int type;
    private ArrayList<String> coinsNotFound;

    public MaintenanceEvent(int type, ArrayList<String> coinsNotFound) {
        this.type = type;
        this.coinsNotFound = coinsNotFound;
    }

    public ArrayList<String> getCoinsNotFound() {
        return coinsNotFound;
    }

    public int getType() {
        return type;
    }

}
