package com.garvarex.saul.coinmarketcap.beam;

import com.garvarex.saul.coinmarketcap.beam.event.BeamEvent;

/**
 * Presenter contract with lifecycle hooks, a trigger for requests and a handler that receives
 * BeamEvent results.
 */
public interface BeamPresenterI {
    void onCreate();
    void onDestroy();
    void onBeamRequested();
    void onEventMainThread(BeamEvent event);
}
