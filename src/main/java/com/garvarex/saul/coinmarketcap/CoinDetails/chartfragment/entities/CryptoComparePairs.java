/*
 * Describes an exchange that a coin's chart data can come from, along with the quote currencies it
 * offers, held in a map from coin ticker to a list of currency codes. Every read or write of that
 * map goes through the selected ticker, so setSelectedCoinTicker has to run before setAllPairs or
 * getPairs. The pairs also travel as one dash-joined string through getAllPairs and setAllPairs,
 * while @Exclude keeps Firebase from mapping the map itself. As a Comparator, it orders instances
 * by exchange id, ignoring case.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities;

import com.google.firebase.database.Exclude;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CryptoComparePairs implements Comparator<CryptoComparePairs> {


    public static final transient String DEFAULT_EXCHANGE = "Average";

    private HashMap<String, ArrayList<String>> pairs ;


    private transient String coinId;
    private transient String exchangeId = DEFAULT_EXCHANGE;
    private transient int dbId = -1;

    private transient String selectedCurrency = "USD";
    private transient String selectedCoinTicker;


    public CryptoComparePairs() {


    }


    /**
     * Joins the selected ticker's pairs with dashes, so [USD, EUR, BTC] becomes "USD-EUR-BTC"; it
     * reads element 0 first, so the list needs at least one entry.
     */
    public String getAllPairs() {

        ArrayList<String> _pairs = getPairs();

        String all = _pairs.get(0);

        for (int i = 1; i < _pairs.size(); i++) {
            all = all.concat("-" + _pairs.get(i));
        }

        return all;
    }

    public String getCoinId() {
        return coinId;
    }

    public int getDbId() {
        return dbId;
    }

    public String getExchangeId() {
        return exchangeId;
    }

    @Exclude
    public ArrayList<String> getPairs() {

        // Before any pairs are set, this falls back to a new list holding only USD; once the map
        // exists, a ticker missing from it yields null.
        if (pairs == null) {
            ArrayList<String> lst = new ArrayList<>();
            lst.add("USD");

            return lst;
        }

        return pairs.get(selectedCoinTicker);
    }

    public String getSelectedCoinTicker() {
        return selectedCoinTicker;
    }

    public String getSelectedCurrency() {
        return selectedCurrency;
    }

    public void setAllPairs(String pairs) {
        // Reverses getAllPairs: "USD-EUR" splits into [USD, EUR] and is stored under the current
        // selectedCoinTicker, replacing any earlier list for that ticker.
        String[] all = pairs.split("-");
        ArrayList<String> pairsArray = new ArrayList<>();
        Collections.addAll(pairsArray, all);
        if (this.pairs == null) this.pairs = new HashMap<>();
        this.pairs.put(selectedCoinTicker, pairsArray);
    }

    public void setCoinId(String coinId) {
        this.coinId = coinId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void setExchangeId(String exchangeId) {
        this.exchangeId = exchangeId;
    }

    @Exclude
    public void setPairs(HashMap<String, ArrayList<String>> pairs) {
        this.pairs = pairs;
    }

    public void setSelectedCoinTicker(String selectedCoinTicker) {
        this.selectedCoinTicker = selectedCoinTicker;
    }

    public void setSelectedCurrency(String selectedCurrency) {
        this.selectedCurrency = selectedCurrency;
    }

    @Override
    public int compare(CryptoComparePairs o1, CryptoComparePairs o2) {
        return o1.getExchangeId().compareToIgnoreCase(o2.getExchangeId());
    }
}
