/*
 * Runs a calculator-style coin converter. Keypad presses build an entered amount as text, which is
 * multiplied or divided by the current coin price and pushed to the ConverterView as a formatted
 * result. Price and coin-list requests go to ConverterModel only when the network is available,
 * and their answers come back as ConverterEvents on the event bus. The constructor already sends
 * the first price request, so onCreate must register before that answer is posted, and onDestroy
 * unregisters. The fields price, useCoinFrom and valEntered are shared by every recalculation.
 */
package com.garvarex.saul.coinmarketcap.converter;

import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.converter.events.ConverterEvent;
import com.garvarex.saul.coinmarketcap.converter.ui.ConverterView;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class ConverterPresenter implements ConverterPresenterI {
    /**
     * Cached after the first successful fetch, so later taps on the coin selector reuse it without
     * a network call.
     */
    private ArrayList<CoinpaprikaSimpleEntity> coinsList;
    private ConverterModelI converterModel;
    private ConverterView converterView;
    private EventBus eventBus;
    private InternetUtils internetUtils;
    private String coinId;
    private String coinSymbol;
    private String currencySymbol;
    /**
     * Null until the first key press. It holds the amount as typed, capped at 15 characters.
     */
    private String valEntered;
    /**
     * True means the amount is in the coin and the result is in the currency, computed by
     * multiplying. False means the reverse, computed by dividing.
     */
    private boolean useCoinFrom;
    /**
     * Price of one coin in the selected currency. A value of 0 means unknown, which forces the
     * result to 0.
     */
    private double price;

    public ConverterPresenter(ConverterView view, InternetUtils internetUtils) {
        currencySymbol = "USD";
        coinId = "btc-bitcoin";
        coinSymbol = "BTC";
        price = 0;
        useCoinFrom = true; //if we should multiply by price or divide
        converterView = view;
        converterModel = new ConverterModel();
        this.internetUtils = internetUtils;
        eventBus = GreenRobotEventBus.getInstance();
        priceRequested();
    }

    private void addValue(String value) {
        // Traced cases: null plus "3" gives "3", "0" plus "7" gives "7", and "12" plus "." gives
        // "12.". Adding "." to "12.5" leaves it unchanged, and the result is still recalculated.
        if (valEntered == null)
            valEntered = value;
        else if (valEntered.length() == 15)   //limiting amount of digits
            return;
        else if (valEntered.startsWith("0"))
            valEntered = value;
        else if (value.equals(".") && !valEntered.contains("."))
            valEntered = valEntered.concat(value);
        else if (!value.equals("."))
            valEntered = valEntered.concat(value);
        calculateResult();
    }

    private void calculateResult() {
        double price = 0, number = 0;
        // A lone "." would fail to parse, so it counts as 0.
        if (valEntered != null && !valEntered.equals("."))
            number = Double.parseDouble(valEntered);
        // Example: an amount of 2 at price 30000 gives 60000 when useCoinFrom is true. Otherwise
        // it gives 2 / 30000. A price of 0 skips both branches, which avoids division by zero.
        if (this.price != 0)
            if (useCoinFrom)
                price = number * this.price;
            else
                price = number / this.price;
        updateValues(ConversionCientifica.converNumber(price, "", ""));
    }

    private void coinsListRequested() {
        // Order: cached list first, then a network request, then a no-internet error.
        if (coinsList != null)
            converterView.onCoinListSelected(coinsList);
        else if (internetUtils.isNetworkAvailable()) {
            converterView.onRequestStarted();
            converterModel.requestCoinsList();
        } else
            converterView.onErrorOcurred(R.string.no_internet);
    }

    /**
     * Resetting price to 0 makes the display show 0 instead of a result based on the previous coin
     * or currency.
     */
    private void failedToFetchPrice(int errorMessageRes) {
        converterView.onErrorOcurred(errorMessageRes);
        price = 0;
        updatePrice();
        calculateResult();
    }

    private void priceRequested() {
        if (internetUtils.isNetworkAvailable()) {
            converterView.onRequestStarted();
            converterModel.requestCoinPrice(coinId, currencySymbol);
        } else
            failedToFetchPrice(R.string.no_internet);
    }

    private void removeValue() {
        // "45" becomes "4", while "4" or null becomes "0", so the amount never goes empty.
        if (valEntered != null && valEntered.length() > 1)
            valEntered = valEntered.substring(0, valEntered.length() - 1);
        else
            valEntered = "0";
        calculateResult();
    }

    private void updatePrice() {
        if (useCoinFrom)
            converterView.onPriceChanged(String.valueOf(price), coinSymbol, currencySymbol);
        else {
            // Shows the inverse price with the symbols swapped. For example, a price of 50000 is
            // shown as 0.00002 per unit of currency. A price of 0 stays 0, which avoids dividing
            // by zero.
            String showablePrice = ConversionCientifica.converNumber(price == 0 ? 0 : 1 / price, "", "");
            converterView.onPriceChanged(showablePrice, currencySymbol, coinSymbol);
        }
    }

    private void updateValues(String total) {
        // A null amount is displayed as "0".
        converterView.onValueEnteredChanged(valEntered == null ? "0" : valEntered);
        converterView.onResultChanged(total);
    }

    @Override
    public void onCoinChanged(String coinId, String coinSymbol) {
        this.coinId = coinId;
        this.coinSymbol = coinSymbol;
        converterView.onCoinSymbolChanged(coinSymbol);
        // Any coin change refetches the price for the current currency.
        priceRequested();
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onCurrencyChanged(String currencySymbol) {
        this.currencySymbol = currencySymbol;
        converterView.onCurrencySymbolChanged(currencySymbol);
        priceRequested();
    }

    @Override
    public void onDestroy() {
        eventBus.unregister(this);
    }

    @Subscribe
    @Override
    public void onEventMainThread(ConverterEvent event) {
        // Events that arrive with no view attached are ignored.
        if (converterView == null)
            return;
        // Called for every event so that it pairs with the onRequestStarted that preceded the
        // request.
        converterView.onRequestFinished();
        switch (event.getType()) {
            case ConverterEvent.ON_SUCCESS_COIN_PRICE:
                price = event.getPrice();
                updatePrice();
                calculateResult();
                break;
            case ConverterEvent.ON_FAILURE_COIN_PRICE:
                failedToFetchPrice(R.string.try_again_later);
                break;
            case ConverterEvent.ON_SUCCESS_COINS_LIST:
                coinsList = event.getCoinsList();
                converterView.onCoinListSelected(coinsList);
                break;
            case ConverterEvent.ON_FAILURE_COINS_LIST:
                converterView.onErrorOcurred(R.string.try_again_later);
                break;
        }
    }

    @Override
    public void onLayoutChanged(boolean left) {
        // Only flips the direction; the price is not refetched, since the inverse is computed
        // locally.
        useCoinFrom = left;
        updatePrice();
        calculateResult();
    }

    @Override
    public void onViewPressed(int id) {
        // Maps view ids to actions, and ids not listed here do nothing.
        switch (id) {
            case R.id.tvCoinFrom:
                coinsListRequested();
                break;
            case R.id.tvCoinTo:
                converterView.onCurrencyListSelected();
                break;
            case R.id.ivDelete:
                removeValue();
                break;
            case R.id.tvOne:
                addValue("1");
                break;
            case R.id.tvTwo:
                addValue("2");
                break;
            case R.id.tvThree:
                addValue("3");
                break;
            case R.id.tvFour:
                addValue("4");
                break;
            case R.id.tvFive:
                addValue("5");
                break;
            case R.id.tvSix:
                addValue("6");
                break;
            case R.id.tvSeven:
                addValue("7");
                break;
            case R.id.tvEight:
                addValue("8");
                break;
            case R.id.tvNine:
                addValue("9");
                break;
            case R.id.tvPoint:
                addValue(".");
                break;
            case R.id.tvZero:
                addValue("0");
                break;
            case R.id.ivSwap:
                converterView.onSwapSelected();
                break;
        }
    }
}
