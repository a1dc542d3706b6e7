/*
 * Carries one result of the venues-map flow: an int type names one of four outcomes, and the
 * constructor used sets the payload, either a venue list or one venue's data. The field that
 * constructor does not set stays null.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.event;

import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntity;

import java.util.ArrayList;

public class BitcoinMapEvent {

    /**
     * Nothing ties a type to a constructor, so readers should check getType before choosing
     * getVenuesArray or getData.
     */
    public static final int ON_SUCCESS_TO_GET_VENUES = 0;
    public static final int ON_FAILURE_TO_GET_VENUES = 1;
    public static final int ON_SUCCESS_TO_GET_VENUE_DATA = 2;
    public static final int ON_FAILURE_TO_GET_VENUE_DATA = 3;

    private int type;
    private ArrayList<BitcoinMapEntity> venuesArray;
    private BitcoinVenueEntity data;

    public BitcoinMapEvent(int type, ArrayList<BitcoinMapEntity> venuesArray) {
        this.type = type;
        this.venuesArray = venuesArray;
    }

    public BitcoinMapEvent(int type, BitcoinVenueEntity data) {
        this.type = type;
        this.data = data;
    }

    public BitcoinVenueEntity getData() {
        return data;
    }

    public int getType() {
        return type;
    }

    public ArrayList<BitcoinMapEntity> getVenuesArray() {
        return venuesArray;
    }
}
