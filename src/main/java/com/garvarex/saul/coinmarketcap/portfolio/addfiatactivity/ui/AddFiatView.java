/*
 * Callbacks through which the presenter fills the fiat form's widgets, reports invalid input, and
 * ends the screen after a save.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.ui;

public interface AddFiatView {

    void setRBDepositWithdrawn(boolean b);

    void setTradeDate(int year, int month, int day);

    void setNotes(String notes);

    void setTvQuantitySymbol(String currency);

    void setETQuantity(String token);

    void setETExchange(String exchange);

    void onFiatSaved();

    void showETQuantityError();

    void showETExchangeError();

    void setSpinnerPos(String currency);
}
