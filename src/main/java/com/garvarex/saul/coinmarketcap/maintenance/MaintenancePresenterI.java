/*
 * Operations a maintenance screen calls on its presenter: bus registration, starting the change
 * normally or from recovery, and receiving the finished event.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.maintenance.event.MaintenanceEvent;

import java.lang.ref.WeakReference;

public interface MaintenancePresenterI {
    void onCreate();
    void onDestroy();
    void onStart(WeakReference<Context> context);
    void onStartFromRecovery(WeakReference<Context> context);
    void onEventMainThread(MaintenanceEvent maintenanceEvent);
}
