/*
 * Presenter contract: onCreate and onDestroy bracket event-bus registration, onEventMainThread
 * receives model results, and onExchangeListRequested starts a fetch.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.event.ExchangeDialogEvent;

public interface ExchangeDialogPresenterI {
    void onCreate();
    void onDestroy();
    void onEventMainThread (ExchangeDialogEvent event);

    void onExchangeListRequested(String coinTicker);
}
