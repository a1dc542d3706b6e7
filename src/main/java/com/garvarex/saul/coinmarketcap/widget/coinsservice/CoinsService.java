/*
 * Runs a background fetch that fills WidgetEntity objects with display text, either for one coin,
 * for a list of coins, or for global market data, and then reports success or failure on the main
 * thread. The constructor with the single-widget callback goes with modes 1 and 3, and the list
 * constructor goes with mode 2. The mode passed to execute comes back from doInBackground on
 * success, or as a negative code on failure. onPostExecute turns that code into the matching
 * callback. Currency rates are fetched once, before any quote, whenever a target currency is not
 * USD.
 */
package com.garvarex.saul.coinmarketcap.widget.coinsservice;

import debug.DebugLog;

import android.content.Context;
import android.os.AsyncTask;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaTickerQuoteEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class CoinsService extends AsyncTask<Integer, Void, Integer> {


    public static final String UPDATE_MY_WIDGET = "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET";
    public static final String UPDATE_MY_WIDGET_2 = "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_2";
    public static final String UPDATE_MY_WIDGET_3 = "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_3";
    public static final String UPDATE_MY_WIDGET_4 = "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_4";
    public static final String UPDATE_MY_WIDGET_5 = "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_5";


    /**
     * Only one of these two callbacks is set, depending on the constructor; the other stays null,
     * so the mode passed to execute must match the constructor used.
     */
    private CoinServiceInterface coinServiceInterface;
    private CoinArrayServiceInterface coinArrayServiceInterface;
    private WidgetEntity widgetEntity;
    /**
     * Held weakly so the pending task does not keep the Context alive; onPostExecute drops the
     * result if it has been cleared.
     */
    private WeakReference<Context> context;
    private ArrayList<WidgetEntity> widgetArray;
    /**
     * Set only by shouldRequestRates, so it stays null when every target currency is exactly
     * "USD".
     */
    private Rates rates;


    public CoinsService(CoinServiceInterface coinServiceInterface, Context context, WidgetEntity myWidgetintent) {
        this.coinServiceInterface = coinServiceInterface;
        this.context = new WeakReference<>(context);
        this.widgetEntity = myWidgetintent;
    }

    public CoinsService(CoinArrayServiceInterface coinArrayServiceInterface, Context context, ArrayList<WidgetEntity> widgetArray) {
        this.coinArrayServiceInterface = coinArrayServiceInterface;
        this.context = new WeakReference<>(context);
        this.widgetArray = widgetArray;
    }

    @Override
    protected Integer doInBackground(Integer... params) {
        // One requester is shared by the rates fetch and the quote requests of this run.
        CoinPaRequester coinPaRequester = new CoinPaRequester(null);
        boolean shouldRequestRates = shouldRequestRates(coinPaRequester);
        DebugLog.log();
        // A non-USD target needs rates; if that fetch returned null the mode is negated, so 1
        // becomes -1, 2 becomes -2 and 3 becomes -3, which onPostExecute reports as a failure.
        if (shouldRequestRates) {
            if (rates == null) return -1 * params[0];
        }
        if (params[0] == 1) {
            CoinPaEntity coinPaEntity = requestCoin(widgetEntity, coinPaRequester);
            if (coinPaEntity != null) {
                convertToWidgetEntity(coinPaEntity, widgetEntity.getConvert());
            } else return -1;
            return params[0];
        } else if (params[0] == 2) {
            // Entries are updated in place, in order; the first null quote returns -2 at once,
            // leaving earlier entries with new prices and later ones untouched.
            for (int i = 0; i < widgetArray.size(); i++) {
                CoinPaEntity coinPaEntity = requestCoin(widgetArray.get(i), coinPaRequester);
                if (coinPaEntity != null) {
                    convertToWidgetArray(coinPaEntity, widgetArray.get(i).getConvert(), i);
                } else return -2;
            }
            return params[0];
        } else if (params[0] == 3) {
            GlobalDataEntity globalDataEntity = coinPaRequester.requestGlobalDataSync();
            if (globalDataEntity != null) {
                // Runs before the formatting below and receives rates, which are null when convert
                // is "USD" because no fetch happened.
                coinPaRequester.convertGlobalData(rates, widgetEntity.getConvert(), globalDataEntity);
                convertToWidgetGlobalEntity(globalDataEntity, widgetEntity.getConvert());
            } else return -3;
            return params[0];
        }
        // Any other mode ends here with 0, which matches no case in onPostExecute, so no callback
        // fires.
        return 0;
    }

    /**
     * A null widgetArray selects the single-widget path. The check is an exact, case-sensitive
     * match, so any other spelling of USD triggers a fetch. It returns true even when the fetch
     * fails, which leaves the null check to the caller.
     */
    private boolean shouldRequestRates(CoinPaRequester coinPaRequester) {
        if (widgetArray == null) {
            if (!widgetEntity.getConvert().equals("USD")) {
                rates = coinPaRequester.requestNewCurrencyRatesSync();
                return true;
            }
        } else {
            for (WidgetEntity widgetEntity : widgetArray) {
                if (!widgetEntity.getConvert().equals("USD")) {
                    rates = coinPaRequester.requestNewCurrencyRatesSync();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes through the requester's result; null is the failure signal that doInBackground
     * checks.
     */
    private CoinPaEntity requestCoin(WidgetEntity widget, CoinPaRequester coinPaRequester) {
        CoinPaEntity coinPaEntity = coinPaRequester.requestSpecificCoinSync(widget.getCoinId(), widget.getConvert());
        if (coinPaEntity != null) return coinPaEntity;
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        // With the context gone no callback runs, even after a successful fetch.
        if (context.get() == null) {
            DebugLog.log();
            return;
        }
        switch (integer) {
            case 1:
                coinServiceInterface.onSuccessToGetWidgetPrice(widgetEntity, context.get());
                break;
            case 2:
                coinArrayServiceInterface.onSuccessToGetWidgetPrice(widgetArray, context.get());
                break;
            // Mode 3 shares the single-widget success callback; only market cap and volume were
            // changed on widgetEntity.
            case 3:
                coinServiceInterface.onSuccessToGetWidgetPrice(widgetEntity, context.get());
                break;
            case -1:
                coinServiceInterface.onFailToGetWidgetPrice(widgetEntity, context.get());
                break;
            case -2:
                coinArrayServiceInterface.onFailToGetWidgetPrice(widgetArray, context.get());
                break;
            case -3:
                coinServiceInterface.onFailToGetWidgetPrice(widgetEntity, context.get());
                break;
        }
    }

    /**
     * List entries get only a price, built as currency symbol plus the formatted quote price.
     */
    private void convertToWidgetArray(CoinPaEntity coinPaEntity, String convert, int position) {
        CoinPaTickerQuoteEntity coinPaQuote = coinPaEntity.getQuotes().getQuoteByCurrency(convert);
        widgetArray.get(position).setPrice(CurrencyUtils.getCurrencySymbol(convert) + coinPaQuote.getPrice().formatPrice(convert));
        DebugLog.log();
    }

    /**
     * Fills every display field from the quote in the widget's currency. The percentage fields are
     * the raw change value with "%" appended, so a 1H change of 1.2 becomes "1.2%".
     */
    private void convertToWidgetEntity(CoinPaEntity coinPaEntity, String convert) {
        CoinPaTickerQuoteEntity coinPaQuote = coinPaEntity.getQuotes().getQuoteByCurrency(convert);
        widgetEntity.setPrice(CurrencyUtils.getCurrencySymbol(convert) + coinPaQuote.getPrice().formatPrice(convert));
        widgetEntity.setMarketCap(ConversionCientifica.shortNumbersString(coinPaQuote.getMarketCap().toMyString(), CurrencyUtils.getCurrencySymbol(convert)));
        widgetEntity.setVolumen(ConversionCientifica.shortNumbersString(coinPaQuote.getVolume24h().toMyString(), CurrencyUtils.getCurrencySymbol(convert)));
        widgetEntity.setChange1H(coinPaQuote.getChange1H() + "%");
        widgetEntity.setChange1D(coinPaQuote.getChange24H() + "%");
        widgetEntity.setChange7D(coinPaQuote.getChange7d() + "%");
        DebugLog.log();
    }

    /**
     * Copies the already formatted market cap and volume strings from the global data entity for
     * the given currency.
     */
    private void convertToWidgetGlobalEntity(GlobalDataEntity globalDataEntity, String convert) {
        widgetEntity.setMarketCap(globalDataEntity.getMarketWithFormat(convert));
        widgetEntity.setVolumen(globalDataEntity.getVolumeWithFormat(convert));
    }

    /**
     * Both callbacks run on the main thread from onPostExecute and receive the same entity or list
     * the task was built with, now updated.
     */
    public interface CoinServiceInterface {
        void onSuccessToGetWidgetPrice(WidgetEntity myWidgetintent, Context context);

        void onFailToGetWidgetPrice(WidgetEntity myWidgetintent, Context context);
    }

    public interface CoinArrayServiceInterface {
        void onSuccessToGetWidgetPrice(ArrayList<WidgetEntity> myWidgetArray, Context context);

        void onFailToGetWidgetPrice(ArrayList<WidgetEntity> myWidgetArray, Context context);
    }
}
