/*
 * Contract through which the presenter drives the add or edit transaction screen. It offers
 * setters that fill inputs, labels and the buy/sell, fee and holdings controls, plus calls that
 * show errors, dialogs and progress and that report a finished save. In AddTransactionActivity,
 * int parameters are Android resource ids rather than numbers or text, including the month in
 * setTradeDate.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.ui;

public interface AddTransactionView {

    void setCheckBoxFee(boolean isChecked);

    void setCoinToBuySell(String coin);

    void setCurrentPrice(String price, String currency);

    void setCurrentPriceEditText(String currentPrice);

    void setEtFee(String etFee);

    void setEtQuantity(String etQuantity);

    void setEtTradePrice(String etTradePrice);

    void setExchange(String exchange);

    void setNotes(String notes);

    void setRBBuySell(boolean isBuy);

    void setSwitchDeductAdd(boolean set);

    void setTvDeductAdd(String tvString, int message);

    void setTvDinamicCoinCurrency(String symbol);

    void setTvQantityAndPrice(int quantity, int price);

    void setTvTotalValues(String totalValue, String fee, String totalTraded);

    void setTvTradeDate(int res);

    void showChooserDialog(CharSequence[] coinPairs, int title);

    void showDialog(int message, String swapSymbol);

    void showETExchangeError();

    void showETFeeError();

    void showETPriceError();

    void showETQuantityError();

    void showErrorMsg(int message);

    void showProgress(boolean b);

    void setTradeDate(int year, int month, int day);

    void setSpinnerCurrencyPos(String pos);

    void onTransactionSaved();

    void setTvCoinsAndCurrencies(String coinSymbol, String currencySymbol);
}
