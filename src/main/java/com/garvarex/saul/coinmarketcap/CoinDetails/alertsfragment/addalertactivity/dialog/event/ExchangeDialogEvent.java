/*
 * Bus message carrying the outcome of an exchange-list request: a type code, which is one of the
 * two constants, and the resulting list.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.event;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

import java.util.ArrayList;

public class ExchangeDialogEvent {
    /**
     * Type codes checked by the presenter's switch; with the failure code the list is null.
     */
    public final static int ON_SUCCESS_EXCHANGE_LIST = 0;
    public final static int ON_FAILURE_EXCHANGE_LIST = 1;

    private int type;
    private ArrayList<CryptoComparePairs> exchangesArray;

    public ExchangeDialogEvent(int type, ArrayList<CryptoComparePairs> exchangesArray) {
        this.type = type;
        this.exchangesArray = exchangesArray;
    }

    public ArrayList<CryptoComparePairs> getExchangesArray() {
        return exchangesArray;
    }

    public int getType() {
        return type;
    }
}
