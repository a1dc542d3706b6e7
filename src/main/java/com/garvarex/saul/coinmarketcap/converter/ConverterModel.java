/*
 * Fetches a coin's price in a chosen currency, and the coin list, through a CoinPaRequester, then
 * turns each asynchronous answer into a ConverterEvent posted on the GreenRobotEventBus singleton.
 * Requests come in through the ConverterModelI methods, and results return through the requester's
 * Callback methods. Of those, only the price and ticker-list callbacks do any work. A null answer
 * becomes the matching failure event type.
 */
package com.garvarex.saul.coinmarketcap.converter;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.converter.events.ConverterEvent;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class ConverterModel implements ConverterModelI, CoinPaRequester.Callback {
    /**
     * Currency of the most recent price request, which the price callback reads. A response is
     * therefore matched against whatever currency was requested last.
     */
    private String convertTo;
    private CoinPaRequester requester;

    public ConverterModel() {
        requester = new CoinPaRequester(this);
    }

    private void createEvent(int type, double price) {
        ConverterEvent event = new ConverterEvent();
        event.setType(type);
        event.setPrice(price);
        postEvent(event);
    }

    private void postEvent(ConverterEvent event) {
        GreenRobotEventBus.getInstance().post(event);
    }

    private void requestPrice(String id, String currency) {
        // Stored before the request is sent so that it is already set when the callback runs.
        this.convertTo = currency;
        requester.requestSpecificCoin(id, currency);
    }

    @Override
    public void onSpecificCoinListener(CoinPaEntity coin) {
        // A null coin means the request failed, and the failure event carries a price of 0. On
        // success, the quote for convertTo is sent as a double.
        if (coin == null)
            createEvent(ConverterEvent.ON_FAILURE_COIN_PRICE, 0);
        else
            createEvent(ConverterEvent.ON_SUCCESS_COIN_PRICE,
                    coin.getQuotes().getQuoteByCurrency(convertTo).getPrice().toDouble());
    }

    @Override
    public void requestCoinPrice(String id, String currency) {
        requestPrice(id, currency);
    }

    @Override
    public void requestCoinsList() {
        requester.requestTickerList();
    }

    private void createEvent(int type, ArrayList<CoinpaprikaSimpleEntity> coinsList) {
        ConverterEvent event = new ConverterEvent();
        event.setType(type);
        event.setCoinsList(coinsList);
        postEvent(event);
    }

    @Override
    public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> coinsList) {
        // The failure event carries a null list, and the presenter only shows an error for it.
        if (coinsList == null)
            createEvent(ConverterEvent.ON_FAILURE_COINS_LIST, (ArrayList<CoinpaprikaSimpleEntity>) null);
        else
            createEvent(ConverterEvent.ON_SUCCESS_COINS_LIST, coinsList);
    }

    @Override
    public void onAllCoinsListener(ArrayList<CoinPaEntity> coinsList) {
        //  not needed
    }

    @Override
    public void onGlobalDataListener(GlobalDataEntity data) {
   //  not needed

    }

    @Override
    public void onConvertedPricesListener() {
 //  not needed

    }

    @Override
    public void onNewCurrencyRatesListener(Rates currencyRates, boolean fromSync) {
 //  not needed

    }
}
