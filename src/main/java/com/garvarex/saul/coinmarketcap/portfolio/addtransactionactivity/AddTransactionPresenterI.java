/*
 * Defines the contract between the transaction form and its presenter. The form reports each input
 * change, save and delete, and loads the coin through one of three callbacks. onCreate and
 * onDestroy wrap its use by registering and releasing the event bus, and getDateChangeListener
 * hands out the receiver for date picker changes.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.events.AddTransactionEvent;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public interface AddTransactionPresenterI {
    void onRadioGroupChanged(boolean isBuySelected, String quantity, String tradePrice, String fee);

    void onSpinnerChange(String currency);

    void onDeductAddSwitchChange(boolean isChecked);

    /**
     * totalCostBd, feeValue and totalCoinReceived are the values already shown on the form, and
     * isChecked is the deduct/add switch.
     */
    void onButtonPressed(String exchange, String quantity, String price, String currency, String totalCostBd, String fee, String feeValue, String totalCoinReceived, boolean isChecked, String notes);

    void onEventMainThread(AddTransactionEvent event);

    void onCheckBoxChanged(boolean checked, String quantity, String tradePrice, String fee);

    void onPriceQuantityChange(String quantity, String tradePrice, String fee);

    void onPairDeductAddSelected(String deductAddOperation);

    void onDeletePressed();

    void onCreate();

    void onDestroy();

    void onPriceCoinReceived(PortfolioEntity entity);

    void onSavedCoinRecieved(PortfolioEntity entity);

    void onCoinReceived(CoinPaEntity coin);
    DatePickerFragment.DateChangeListener getDateChangeListener();
}
