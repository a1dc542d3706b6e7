/*
 * Drives the one-time change to Coinpaprika for a MaintenanceView and records whether it is done
 * in a preference flag. onStart skips the work when the flag is set, while onStartFromRecovery
 * always runs it, and both go through startProcess, which needs a network connection. The result
 * comes back as a MaintenanceEvent over the event bus, so onCreate must register the presenter
 * first. onEventMainThread then updates the view and rewrites the flag.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.maintenance.event.MaintenanceEvent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class MaintenancePresenter implements MaintenancePresenterI {

    private MaintenanceView maintenanceView;
    private InternetUtils internetUtils;
    private PreferenceUtils preferenceUtils;
    private MaintenanceModelI maintenanceModel;
    private EventBus eventBus;

    public MaintenancePresenter(MaintenanceView maintenanceView, InternetUtils internetUtils, PreferenceUtils preferenceUtils) {
        this.maintenanceView = maintenanceView;
        this.internetUtils = internetUtils;
        this.preferenceUtils = preferenceUtils;
        this.maintenanceModel = new MaintenanceModel();
        this.eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onCreate() {
        this.eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        this.eventBus.unregister(this);
    }

    @Override
    public void onStart(WeakReference<Context> context) {
        // The flag defaults to false, so a fresh install goes through startProcess.
        if(preferenceUtils.getBoolean("already_changed_to_coinpaprika", false)){
            maintenanceView.onAlreadyChanged();
        } else {
            startProcess(context);
        }

    }

    @Override
    public void onStartFromRecovery(WeakReference<Context> context) {
        // This ignores the saved flag, so the change can run again after it was marked done.
        startProcess(context);
    }

    private void startProcess(WeakReference<Context> context) {
        if(internetUtils.isNetworkAvailable()){
            maintenanceView.onStarted();
            maintenanceModel.startChangeToCoinpaprika(context);
        } else {
            maintenanceView.onInternetNeeded();
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(MaintenanceEvent maintenanceEvent) {

        if (maintenanceView == null) {
            return;
        }

        // onFinished is called before the outcome callback for every event type.
        maintenanceView.onFinished();

        switch (maintenanceEvent.getType()){
            case 0:
                maintenanceView.onSuccess();
                saveApiChange(true);
                break;
            case 2:
                maintenanceView.onFailure();
                // Writing false lets the next onStart try the change again.
                saveApiChange(false);
                break;
            case 1:
                checkMissingCoins(maintenanceEvent.getCoinsNotFound());
                // A partial success still counts as done, so onStart does not retry the missing
                // coins.
                saveApiChange(true);
                break;
        }
    }

    private void saveApiChange(boolean saved) {
        preferenceUtils.setBoolean("already_changed_to_coinpaprika", saved);
    }

    private void checkMissingCoins(ArrayList<String> missingCoinsArray) {
        if(missingCoinsArray.size() == 1){
            String missingCoin = missingCoinsArray.get(0);
            maintenanceView.onSuccesAndMissingOneCoin(missingCoin);
        } else {
            // Names are joined with ", ", and any name already contained in the joined text is
            // skipped. For example, ["BTC", "ETH", "BTC"] gives "BTC, ETH".
            String missingCoins = missingCoinsArray.get(0);
            for(int i = 1; i < missingCoinsArray.size(); i++){
                if(!missingCoins.contains(missingCoinsArray.get(i))){
                    missingCoins = missingCoins.concat(", " + missingCoinsArray.get(i));
                }
            }
            maintenanceView.onSuccesAndMissingCoins(missingCoins);
        }
    }
}
