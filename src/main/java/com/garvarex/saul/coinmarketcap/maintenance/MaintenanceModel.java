/*
 * Runs MaintenanceService for the change to Coinpaprika and turns its result into a
 * MaintenanceEvent posted on the shared event bus. The service reports back through the CallBack
 * interface this class implements. It passes the coins it could not find, or null on failure.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.maintenance.event.MaintenanceEvent;
import com.garvarex.saul.coinmarketcap.maintenance.service.MaintenanceService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class MaintenanceModel implements MaintenanceModelI, MaintenanceService.CallBack {

    public MaintenanceModel() {
    }

    @Override
    public void startChangeToCoinpaprika(WeakReference<Context> context) {
        // The service receives this model as its callback, so onMaintenanceFinished is called when
        // the service completes.
        MaintenanceService maintenanceService = new MaintenanceService(context, this);
        maintenanceService.execute();


    }

    @Override
    public void onMaintenanceFinished(ArrayList<String> coinsNotFound){
        // 0: success, 1: success with missing coins, 2: failure
        if(coinsNotFound == null){
            createEvent(2, null);
        } else if(coinsNotFound.size() > 0) {
            // Type 1 is posted only with at least one name, and MaintenancePresenter relies on
            // this when it reads index 0.
            createEvent(1, coinsNotFound);
        } else {
            createEvent(0, null);
        }
    }

    private void createEvent(int type, ArrayList<String> arrayList) {
        MaintenanceEvent maintenanceEvent = new MaintenanceEvent(type, arrayList);
        GreenRobotEventBus.getInstance().post(maintenanceEvent);
    }
}
