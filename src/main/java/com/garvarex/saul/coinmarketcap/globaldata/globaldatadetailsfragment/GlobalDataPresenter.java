/*
 * Sits between the details view and the model. It checks connectivity, shows progress and asks the
 * model for data, then gets the model's result back as a bus event and passes it to the view.
 * onCreate must register it with the bus before any result can arrive, and onDestroy unregisters
 * it. The currency symbol worked out at request time is kept and handed to the view on success; a
 * failure event only stops the progress indicator.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.globaldata.events.GlobalDataEvent;
import com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.ui.GlobalDataView;

import org.greenrobot.eventbus.Subscribe;

public class GlobalDataPresenter implements GlobalDataPresenterI {

    private GlobalDataView globalDataView;
    private GlobalDataModelI globalDataModel;
    private ConnectivityManager connectivityManager;
    private PreferenceUtils preferences;
    private EventBus eventBus;
    /**
     * Set on each request that passes the network check, and read when the matching success event
     * arrives.
     */
    private String currencySymbol;

    public GlobalDataPresenter(GlobalDataView globalDataView, ConnectivityManager connectivityManager,
                               PreferenceUtils preferences) {
        this.globalDataView = globalDataView;
        this.connectivityManager = connectivityManager;
        this.preferences = preferences;
        globalDataModel = new GlobalDataModel();
        eventBus = GreenRobotEventBus.getInstance();
    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(GlobalDataEvent event) {
        globalDataView.showProgress(false);

        if (globalDataView == null) {
            return;
        }

        if(event.getEventType() == GlobalDataEvent.onSuccessToGetGlobalData){
            globalDataView.setGlobalData(event.getGlobalDataEntity(), currencySymbol);
        }
    }

    @Override
    public void requestGlobalData(String convertTo) {
        // With no connected network the model is never called, so no event will follow; the
        // indicator is turned off here instead.
        if (!isNetworkAvailable()) {
            globalDataView.showErrorMsg(R.string.no_internet);
            globalDataView.showProgress(false);
            return;
        }
        currencySymbol = CurrencyUtils.getCurrencySymbol(convertTo);
        globalDataView.showProgress(true);
        globalDataModel.requestGlobalData(convertTo);
    }

    @Override
    public void requestSpinnerCurrencyPos() {
        // Falls back to USD when no favourite currency has been stored.
        globalDataView.setSpinnerCurrency(preferences.getString("favorite_currency", "USD"));
    }
}
