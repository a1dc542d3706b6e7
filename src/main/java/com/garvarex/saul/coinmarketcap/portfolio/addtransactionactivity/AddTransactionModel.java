/*
 * Data layer for the add-transaction flow. A price request goes to CoinPaRequester, and its
 * onSpecificCoinListener callback answers by posting an AddTransactionEvent on the GreenRobot
 * event bus instead of returning a value. checkPairExistence answers the same way with event type
 * 2. Save, update and delete calls write straight to PortfolioDB, each touching both the
 * transaction row and its "resumen" row except deletes. convertTo is the state shared between a
 * request and its callback.
 */
package com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.entities.AddDeductPropertiesEntity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.events.AddTransactionEvent;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import java.util.ArrayList;

public class AddTransactionModel implements AddTransactionModelI, CoinPaRequester.Callback{

    private PortfolioDB portfolioDB;
    private CoinPaRequester requester;
    /**
     * Stored by getPriceCoin so the asynchronous callback can pick the quote in the same currency;
     * the callback always uses the value from the latest request.
     */
    private String convertTo;

    public AddTransactionModel(PortfolioDB portfolioDB){
        this.portfolioDB = portfolioDB;
        this.requester = new CoinPaRequester(this);
    }

    private void getPriceCoin(String coinId, String convertTo){
        this.convertTo = convertTo;
        requester.requestSpecificCoin(coinId, this.convertTo);
    }

    private void postEvent(AddTransactionEvent event){
        GreenRobotEventBus.getInstance().post(event);
    }

    @Override
    public void requestPriceCoin(String coinId, String convertTo){
        getPriceCoin(coinId, convertTo);
    }

    // Event type 0 when no coin came back, 1 together with its price
    @Override
    public void onSpecificCoinListener(CoinPaEntity coin){
        if (coin == null) createPriceEvent(0, null);
        else createPriceEvent(1, coin.getQuotes().getQuoteByCurrency(convertTo).getPrice().toMyString());
    }

    @Override
    public void saveTransaction(PortfolioEntity portfolioEntity){
        // Before the first write, the BTC and USD holdings and the BTC profit fields are reset to
        // "0.0", the rate to "1" and posRow to -1. Plain transactions also reset holdingsUsd,
        // which the add/deduct path leaves as given.
        portfolioEntity.setHoldingsBtc("0.0");
        portfolioEntity.setHoldingsUsd("0.0");
        portfolioEntity.setCurrencyRate("1");
        portfolioEntity.setProfitsBtc("0.0");
        portfolioEntity.setProfitsChangeBtc("0.0");
        portfolioEntity.setPosRow(-1);
        // The transaction row is written first, then its summary ("resumen") row from the same
        // entity.
        portfolioDB.saveNewTransaction(portfolioEntity);
        portfolioDB.saveNewTransactionResumen(portfolioEntity);
    }

    @Override
    public void updateTransaction(PortfolioEntity portfolioEntity){
        // Unlike updateDeductAddOperation, no fields are reset here; the entity is written as it
        // was passed in.
        portfolioDB.updateTransactionById(portfolioEntity);
        portfolioDB.updateResumenPair(portfolioEntity);
    }

    @Override
    public void deleteTransaction(int portfolioId){
        // Only the transaction row is deleted here; no resumen method is called.
        portfolioDB.deleteTransactionById(portfolioId);
    }

    private void createPriceEvent(int eventType, String value){
        AddTransactionEvent addTransactionEvent = new AddTransactionEvent();
        addTransactionEvent.setEventType(eventType);
        addTransactionEvent.setPrice(value);
        postEvent(addTransactionEvent);
    }

    //deduct/add part

    @Override
    public int saveDeductAddOperation(PortfolioEntity portfolioEntity){
        int newAddPairId;
        portfolioEntity.setHoldingsBtc("0.0");
        portfolioEntity.setCurrencyRate("1");
        portfolioEntity.setProfits("0.0");
        portfolioEntity.setProfitsBtc("0.0");
        portfolioEntity.setProfitsChange("0.0");
        portfolioEntity.setProfitsChangeBtc("0.0");
        portfolioEntity.setPosRow(-1);
        // The id returned by the database is passed back to the caller; the resumen row is written
        // after it is obtained.
        newAddPairId = portfolioDB.saveNewAddDeductOperation(portfolioEntity);
        portfolioDB.saveNewDeductAddResumen(portfolioEntity);
        return newAddPairId;
    }

    @Override
    public void updateDeductAddOperation(PortfolioEntity portfolioEntity){
        // Repeats the resets of saveDeductAddOperation except posRow, so an edited row keeps its
        // position.
        portfolioEntity.setHoldingsBtc("0.0");
        portfolioEntity.setCurrencyRate("1");
        portfolioEntity.setProfits("0.0");
        portfolioEntity.setProfitsBtc("0.0");
        portfolioEntity.setProfitsChange("0.0");
        portfolioEntity.setProfitsChangeBtc("0.0");
        portfolioDB.updateAddDeductOpeartionByChildId(portfolioEntity);
        portfolioDB.updateReductAddPairResumen(portfolioEntity);
    }

    @Override
    public void deleteDeductAddById(int portfolioId){
        // Uses the same database delete as deleteTransaction.
        portfolioDB.deleteTransactionById(portfolioId);
    }

    // Event type 2 carries the add/deduct properties of the pair
    @Override
    public void checkPairExistence(String pair){
        ArrayList<AddDeductPropertiesEntity> addEntities = portfolioDB.getAddDeductExistence(pair);
        // The event is posted whatever the query returns, so listeners also get it when the list
        // is empty.
        createAddDeductPropertyEvent(2, addEntities);
    }

    private void createAddDeductPropertyEvent(int eventType, ArrayList<AddDeductPropertiesEntity> addEntities){
        AddTransactionEvent addTransactionEvent = new AddTransactionEvent();
        addTransactionEvent.setEventType(eventType);
        addTransactionEvent.setAddDeductPropertiesArray(addEntities);
        postEvent(addTransactionEvent);
    }

    /* ************************* */
    /* ************************* */
    /* ****  EMPTY METHODS  **** */
    /* ************************* */
    /* ************************* */

    @Override public void onAllCoinsListener(ArrayList<CoinPaEntity> coins){}

    @Override public void onConvertedPricesListener(){}

    @Override public void onGlobalDataListener(GlobalDataEntity globalData){}

    @Override public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> tickers){}

    @Override public void onNewCurrencyRatesListener(Rates rates, boolean showMessage){}
}
