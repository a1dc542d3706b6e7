/*
 * Fetches global market data and, when the target currency is not USD, currency rates, then posts
 * one event once both are in hand. startRequest sends the data request and either asks for rates
 * or marks them as already available. Each callback sets its own flag and calls
 * areBothRequestsFinished, which converts the data to the chosen currency and posts success once
 * both flags are true. A null result from either callback posts a failure event instead. Rates are
 * cached in lastestRates, so later non-USD requests skip the rates call.
 */
package com.garvarex.saul.coinmarketcap.globaldata.globaldatadetailsfragment;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.globaldata.events.GlobalDataEvent;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class GlobalDataModel implements GlobalDataModelI, CoinPaRequester.Callback{

    private CoinPaRequester requester;

    private Rates lastestRates;

    private GlobalDataEntity globalData;

    /**
     * Each flag marks one half of the two-part request as done; conversion runs only when both are
     * true.
     */
    private boolean newRatesReceived = false;
    private boolean newPricesReceived = false;

    private String convertTo;

    public GlobalDataModel() {
        requester = new CoinPaRequester(this);
    }

    private void areBothRequestsFinished() {
        if(newRatesReceived && newPricesReceived){
            // Both flags are cleared before posting, so a later single callback cannot trigger
            // another success on its own.
            this.newRatesReceived = false;
            this.newPricesReceived = false;
            requester.convertGlobalData(lastestRates, convertTo, globalData);
            postEvent(GlobalDataEvent.onSuccessToGetGlobalData, globalData);
        }
    }

    private void postEvent(int globalDataEventType, GlobalDataEntity entity) {
        GlobalDataEvent globalDataEvent = new GlobalDataEvent();
        globalDataEvent.setEventType(globalDataEventType);
        globalDataEvent.setGlobalDataEntity(entity);
        GreenRobotEventBus.getInstance().post(globalDataEvent);
    }

    private void requestGlobal(String convertTo) {
        this.convertTo = convertTo;
        requester.requestGlobalData();
    }

    /**
     * convertTo must not be null, since equals is called on it.
     */
    private void startRequest(String convertTo) {
        this.newPricesReceived = false;
        requestGlobal(convertTo);
        // Rates are fetched only for non-USD targets and only while none are cached. For example,
        // a first EUR request asks for rates; a later EUR or USD request reuses lastestRates and
        // marks rates as received at once.
        if (!convertTo.equals("USD") && lastestRates == null) {
            requester.requestNewCurrencyRates();
        }else{
            this.newRatesReceived = true;
        }
    }

    @Override
    public void onGlobalDataListener(GlobalDataEntity global) {
        // A null entity means the fetch failed, and the failure event then carries no entity.
        if(global == null){
            this.newPricesReceived = false;
            postEvent(GlobalDataEvent.onFailedToGetGlobalData, null);
        }else {
            globalData = global;
            this.newPricesReceived = true;
            areBothRequestsFinished();
        }
    }

    @Override
    public void requestGlobalData(String convertTo) {
        startRequest(convertTo);
    }

    @Override
    public void onSpecificCoinListener(CoinPaEntity coin) {
        /* Do nothing */
    }

    @Override
    public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> data) {
        /* Do nothing */
    }

    @Override
    public void onAllCoinsListener(ArrayList<CoinPaEntity> allCoinsList) {
        /* Do nothing */
    }

    @Override
    public void onConvertedPricesListener() {
        /* Do nothing */
    }

    @Override
    public void onNewCurrencyRatesListener(Rates rates, boolean requestedBySwipe) {
        // Failed rates fail the whole request, because prices cannot be converted without them.
        if(rates == null){
            this.newRatesReceived = false;
            postEvent(GlobalDataEvent.onFailedToGetGlobalData, null);
        }else {
            lastestRates = rates;
            newRatesReceived = true;
            areBothRequestsFinished();

        }
    }

}
