package com.garvarex.saul.coinmarketcap.bitcoinmap;

import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.LatLngEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.event.BitcoinMapEvent;

/**
 * Calls from the map screen into its presenter. onCreate and onDestroy bracket the event bus
 * registration.
 */
public interface BitcoinMapPresenterI {

    void onCreate();

    void onDestroy();

    void onMapReady();

    /**
     * Loads the venues inside the given box.
     */
    void onFABPressed(LatLngEntity latLngEntity);

    /**
     * Loads the details of the tapped venue.
     */
    void onClusterItemClick(BitcoinMapEntity venue);

    void onWarningNotShowAgain();

    void onEventMainThread(BitcoinMapEvent event);
}
