/*
 * Starts an exchange-list fetch whose result arrives later as a bus event.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog;

public interface ExchangeDialogModelI {
    void requestExchangeList(String coinTicker);
}
