/*
 * Callbacks a presenter calls on the map screen: request start and end, a position, venue results,
 * an error string resource id and a warning.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap.view;

import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;

import java.util.ArrayList;

public interface BitcoinMapView {

    void onLocationRetrieved(double lat, double lgn);

    void onRequestStarted();

    void onRequestEnded();

    void onVenuesReceived(ArrayList<BitcoinMapEntity> venuesArray);

    void onErrorOcurred(int errMessageId);

    void onVenueDataReceived(BitcoinMapEntity venue);

    void onWarningMessage();
}
