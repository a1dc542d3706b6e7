package com.garvarex.saul.coinmarketcap.bitcoinmap;

import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.LatLngEntity;

/**
 * Each result is posted on the event bus as a BitcoinMapEvent.
 */
public interface BitcoinMapModelI {

    void requestVenues(LatLngEntity latLngEntity);

    void requestVenueData(int venueId);
}
