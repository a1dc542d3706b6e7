/*
 * Actions a converter screen forwards to its presenter: lifecycle hooks, presses, coin or currency
 * picks, layout swaps and bus events.
 */
package com.garvarex.saul.coinmarketcap.converter;

import com.garvarex.saul.coinmarketcap.converter.events.ConverterEvent;

public interface ConverterPresenterI {
    void onCurrencyChanged(String currencySymbol);
    void onEventMainThread(ConverterEvent event);
    void onCreate();
    void onDestroy();
    void onViewPressed(int id);
    void onCoinChanged(String coinId, String coinSymbol);
    void onLayoutChanged(boolean left);
}
