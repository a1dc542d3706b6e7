/*
 * Connects an IcosView to the ICO model. onIcosRequested checks connectivity, records the
 * requested type and starts the fetch, and the event bus later delivers the result to
 * onEventMainThread. The presenter must be registered through onCreate before a request is made,
 * or the result is missed, and it is unregistered in onDestroy.
 */
package com.garvarex.saul.coinmarketcap.icos.implementation;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;
import com.garvarex.saul.coinmarketcap.icos.event.IcosEvent;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class IcosPresenter implements IcosPresenterI {

    private IcosView icosView;
    private InternetUtils internetUtils;
    private IcosModelI icosModel;
    private EventBus eventBus;
    /**
     * Holds the last requested type, and showIcos drops results of any other type.
     */
    private int icoType;

    public IcosPresenter(IcosView icosView, InternetUtils internetUtils) {
        this.icosView = icosView;
        this.internetUtils = internetUtils;
        this.icosModel = new IcosModel();
        this.eventBus = GreenRobotEventBus.getInstance();
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Subscribe
    @Override
    public void onEventMainThread(IcosEvent icosEvent) {
        if(icosView == null){
            return;
        }

        // Types 1 and 2 carry a list to display. Type 3 is the model's failure event, so it shows
        // a retry message instead.
        switch (icosEvent.getType()){
            case 1:
                showIcos(icosEvent.getIcosArray(), icosEvent.getType());
                break;
            case 2:
                showIcos(icosEvent.getIcosArray(), icosEvent.getType());
                break;
            case 3:
                icosView.onRequestFinished();
                icosView.onMessageReceived(R.string.try_again_later);
                break;
        }
    }

    @Override
    public void onIcosRequested(int requestType) {
        // The type is stored before the connectivity check, so even a request that never starts
        // replaces the type that later results are matched against.
        this.icoType = requestType;
        if(internetUtils.isNetworkAvailable()){
            icosView.onRequestStarted();
            icosView.onMessageReceived(R.string.loading_icos);
            icosModel.requestIcos(icoType);
        } else {
            icosView.onRequestFinished();
            icosView.onMessageReceived(R.string.no_internet);
        }
    }

    private void showIcos(ArrayList<IcoEntity> arrayList, int icoType) {

        // Example: live (1) is requested, then upcoming (2) before live returns. The late live
        // event has type 1 while icoType is 2, so it is ignored.
        if (icoType == this.icoType) {
            icosView.onIcosReceived(arrayList);
        }
    }
}
