/*
 * Gson fills venues from the JSON venues array and leaves it null if that key is absent.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.entity;

import java.util.ArrayList;

public class BitcoinMapEntityWrapper {
    private ArrayList<BitcoinMapEntity> venues;

    public ArrayList<BitcoinMapEntity> getVenues() {
        return venues;
    }
}
