/*
 * Calls the add-alert view makes on its presenter: lifecycle registration, price and saved-alert
 * requests, exchange selection, switching the limit fields between price and percentage, and
 * deleting or saving an alert. onEventMainThread is the event-bus entry through which model
 * results come back.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.events.AddAlertEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

import java.util.ArrayList;

public interface AddAlertPresenterI {

    void requestCoinPrice(String convert);

    /**
     * An idDBAlert of -1 saves a new alert; other values update that row.
     */
    void saveAlert(String priceAbove, boolean checkedAbove, String priceBelow, boolean checkedBelow, boolean rbPrice, String coinSymbol, int idDBAlert, String priceReference, boolean persistent);

    void changeEditTextesForPercentage();

    void changeSuggestedPrices();

    boolean getShowETReference();

    void onEventMainThread(AddAlertEvents events);

    void onCreate();

    void onDestroy();

    void requestSavedCoin();

    void requestSavedAlert(int idDBAlert);

    void onExchangeListReceived(ArrayList<CryptoComparePairs> exchanges);

    void onExchangePressed();

    void onExchangeSelected(CryptoComparePairs exchange);

    void setRBChange(boolean checked);

    void deleteAlertById(int alertId);
}
