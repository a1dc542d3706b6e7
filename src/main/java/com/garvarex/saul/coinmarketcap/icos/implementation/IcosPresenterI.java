/*
 * Operations an ICO screen calls on its presenter, covering bus registration, incoming events and
 * new requests.
 */
package com.garvarex.saul.coinmarketcap.icos.implementation;

import com.garvarex.saul.coinmarketcap.icos.event.IcosEvent;

public interface IcosPresenterI {
    void onCreate();
    void onDestroy();
    void onEventMainThread(IcosEvent icosEvent);
    void onIcosRequested(int requestType);


}
