/*
 * Presenter contract for the global data screen: bus registration lifecycle, the result handler,
 * and the view's two request actions.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment;

import com.garvarex.saul.coinmarketcap.globaldata.events.GlobalDataEvent;

public interface GlobalDataPresenterI {

    void onCreate();
    void onDestroy();
    void onEventMainThread(GlobalDataEvent event);
    void requestGlobalData(String convertTo);
    void requestSpinnerCurrencyPos();

}
