/*
 * Callbacks the presenter uses to drive the add/edit alert screen: fill the price, checkboxes,
 * radio buttons, spinner and exchange; report field errors and toasts by string resource id; show
 * the exchange picker or upgrade dialog; toggle progress and spinner state; start background alert
 * work; and close the screen.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui;

import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;

import java.util.ArrayList;

public interface AddAlertView {

    void enableSpinner(boolean shouldEnable);

    void finishActivity();

    void onExchangeListRequested(ArrayList<CryptoComparePairs> arrayList);

    void onExchangePairsReceived(ArrayList<String> exchangePairs);

    void onFreeUserDetected();

    void setCheckBoxes(boolean AboveCheck, boolean BelowCheck);

    void setETAboveError(int stringRes);

    void setETBelowError(int stringRes);

    void setETReferenceError(int stringRes);

    void setEditAlert(boolean editAlert);

    void setEditTexts(String etAbove, String etBelow);

    void setExchange(String exchange);

    void setPersistent(boolean persistent);

    void setPrice(String price);

    void setRadioButtons(boolean priceSelected);

    /**
     * A null exchangePairs means the default currency list is in use; otherwise the position is
     * looked up in the given pairs.
     */
    void setSpinnerCurrency(String baseCurrency, ArrayList<String> exchangePairs);

    void setVisibilityETReference(boolean shouldShow);

    void showErrorToast(int stringRes);

    void showProgressBar(boolean visible);

    void startIntentService();
}
