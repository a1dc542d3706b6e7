/*
 * Callbacks the converter screen gives its presenter: opening the coin or currency lists, showing
 * entered values, results and prices, toggling progress around requests, reporting errors by
 * string resource id, and updating chosen symbols.
 */
package com.garvarex.saul.coinmarketcap.converter.ui;

import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public interface ConverterView {

    void onCoinListSelected(ArrayList<CoinpaprikaSimpleEntity> coinsIdList);

    void onCurrencyListSelected();

    void onValueEnteredChanged(String valueToShow);

    void onResultChanged(String result);

    void onPriceChanged(String price, String coinSymbol, String currencySymbol);

    void onRequestStarted();

    void onRequestFinished();

    void onErrorOcurred(int resourceId);

    void onSwapSelected();

    void onCoinSymbolChanged(String coinSymbol);

    void onCurrencySymbolChanged(String currencySymbol);

}
