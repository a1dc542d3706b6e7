/*
 * Callbacks the presenter drives during a fetch: started first, then finished, then either the
 * received list or an error string resource id.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.dialog.view;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

import java.util.ArrayList;

public interface ExchangeDialogView {
    void onExchangeListRequestStarted();
    void onExchangeListReceived(ArrayList<CryptoComparePairs> exchangesArray);
    void onExchangeListRequestFinished();
    void onErrorOcurred(int idString);
}
