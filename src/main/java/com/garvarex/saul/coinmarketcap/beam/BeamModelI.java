package com.garvarex.saul.coinmarketcap.beam;

/**
 * Starts a Beam data request; BeamModel delivers the result through the event bus.
 */
public interface BeamModelI {
    void requestBeam();
}
