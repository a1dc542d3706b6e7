/*
 * Callbacks the presenter uses to drive the screen: show data, preselect the currency, show an
 * error given as a string resource id, and toggle progress.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment.ui;

import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;

public interface GlobalDataView {
    void setGlobalData(GlobalDataEntity globalData, String currencySymbol);
    void setSpinnerCurrency(String favoriteCurrency);
    void showErrorMsg(int msg);
    void showProgress(boolean show);
}
