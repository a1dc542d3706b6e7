/*
 * The presenter also acts as the date picker's listener, which the view gets through
 * getDateChangeListener.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity;

import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

/**
 * Callbacks from add fiat activity, from the ui view to the presenter
 */
public interface AddFiatPresenterI {

    void onFiatReceived(String fiat);

    void onPriceCoinReceived(String fiat);

    void onButtonPressed(String exchange, boolean isDeposit, String quantity, String notes);

    void onSpinnerChange(String newFiat);

    /**
     * After this call, onButtonPressed updates the transaction with this entity's id instead of
     * saving a new one.
     */
    void onSavedFiatReceived(PortfolioEntity portfolioEntity);

    void onDeletePressed();

    DatePickerFragment.DateChangeListener getDateChangeListener();

}
