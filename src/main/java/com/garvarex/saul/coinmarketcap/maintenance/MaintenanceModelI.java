/*
 * Contract for starting the change to Coinpaprika, whose outcome arrives later as a
 * MaintenanceEvent.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface MaintenanceModelI {
    void startChangeToCoinpaprika(WeakReference<Context> context);
}
