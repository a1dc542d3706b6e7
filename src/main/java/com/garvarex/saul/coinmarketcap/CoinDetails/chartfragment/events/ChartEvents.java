/*
 * Carries one chart-related result as an integer event type plus whichever payload suits it: a
 * detail graph, a snapshot, a list of exchanges or a saved exchange. Fields the type does not use
 * are left null, so the event type is what tells a reader which getter holds data.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.events;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.EntitiesCoinsDetailsGraph;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;

import java.util.ArrayList;

public class ChartEvents {

    /**
     * The ten codes are distinct ints from 0 to 9 and are compared by value, so any new code needs
     * a value that is not already taken.
     */
    public static final int
            onFailedToGetHistory = 0,
            onSuccessToGetHistory = 1,
            onFailedToGetRates = 2,
            onSuccessToGetRates = 3,
            onSuccessTogetCandleHistory = 4,
            onSuccessTogetSnapshot = 5,
            onFailedTogetSnapshot = 6,
            ON_SUCCESS_EXCHANGES_LIST = 7,
            ON_FAILED_EXCHANGES_LIST = 8,
            ON_SUCCESS_SAVED_EXCHANGE = 9;


    private EntitiesCoinsDetailsGraph coinsDetailsGraph;
    private CryptocompareSnapshotEntity snapshot;

    private int eventType;
    private ArrayList<CryptoComparePairs> exchangesArray;
    private CryptoComparePairs savedExchange ;

    /**
     * Leaves eventType at 0, which equals onFailedToGetHistory until setEventType runs.
     */
    public ChartEvents() {
    }

    /**
     * This constructor is the only way exchangesArray gets set, because the class has no setter
     * for it.
     */
    public ChartEvents(int eventType, ArrayList<CryptoComparePairs> exchangesArray) {
        this.eventType = eventType;
        this.exchangesArray = exchangesArray;
    }

    public ChartEvents(int eventType) {
        this.eventType = eventType;
    }

    public EntitiesCoinsDetailsGraph getCoinsDetailsGraph() {
        return coinsDetailsGraph;
    }

    public int getEventType() {
        return eventType;
    }

    public ArrayList<CryptoComparePairs> getExchangesArray() {
        return exchangesArray;
    }

    public CryptoComparePairs getSavedExchange() {
        return savedExchange;
    }

    public CryptocompareSnapshotEntity getSnapshot() {
        return snapshot;
    }

    public void setCoinsDetailsGraph(EntitiesCoinsDetailsGraph coinsDetailsGraph) {
        this.coinsDetailsGraph = coinsDetailsGraph;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setSavedExchange(CryptoComparePairs savedExchange) {
        this.savedExchange = savedExchange;
    }

    public void setSnapshot(CryptocompareSnapshotEntity snapshot) {
        this.snapshot = snapshot;
    }
}
