/*
 * Keeps the portfolio summary rows up to date. requestSavedPortfolio loads the stored summaries
 * from PortfolioDB and posts them, and requestNewPrices starts two asynchronous requests, one for
 * coin quotes and one for currency rates. Each callback stores its result and sets a flag, and
 * convertHoldingsToUSD runs only once both flags are set. It values each non-global row, writes
 * per-transaction, per-pair and global summaries back to the database, and reloads them. Results
 * and failures reach the presenter as PortfolioEvent objects posted on the shared event bus.
 * requestSavedPortfolio must run before requestNewPrices, because the conversion walks the list it
 * loads.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent;

import java.util.ArrayList;

public class PortfolioModel implements PortfolioModelI, CoinPaRequester.Callback {

    /**
     * Summary rows as last read from the database; the list is replaced, not edited, after each
     * price update.
     */
    private   ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> portaArray;
    private CoinPaRequester requester;
    private Rates lastestRates;
    private   ArrayList<CoinPaEntity> coinPrices;
    /**
     * The two flags gate the conversion so that it starts only after both the rates and the quotes
     * of the current round have arrived, whatever order the callbacks come in.
     */
    private boolean newRatesReceived = false;
    private boolean newPricesReceived = false;
    private PortfolioDB portfolioDB;
    /**
     * Currency code used for quote lookup, rate requests and the global row; requestSavedPortfolio
     * overwrites it.
     */
    private String baseConverter = "USD";

    PortfolioModel(PortfolioDB portfolio_db) {
         portfolioDB = portfolio_db;
        // The requester reports back through the Callback methods below, so every response lands
        // in this object.
        requester = new CoinPaRequester(this);

    }

    @Override
    public void requestNewPrices() {
        requestNewPricesForCoins();
        requestNewCurrencyRates();
    }



    private void areBothRequestsFinished()
{
    // Both flags are cleared before converting, so the next round has to wait for two fresh
    // responses again.
    if (newPricesReceived && newRatesReceived)
    {
        newPricesReceived = false;
        newRatesReceived = false;
        convertHoldingsToUSD();
    }
}


    /**
     * The caller passes the current BTC rate as holdingsBtc. Every transaction with the same pair
     * and coin id gets the new price, currency rate and that BTC rate and is written back one by
     * one, then the pair's summary is refreshed from item.
     */
    private void calculateNewHoldings(String price, com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item, String currencyRate, String holdingsBtc )
{
    ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> transactions = portfolioDB.getTransactionsByPair(item.getPair() , item.getCoinId() );

    for (int i = 0; i < transactions.size(); i ++)
    {
        com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = transactions.get(i);
        porta.setPriceCurrent(price);
        porta.setCurrencyRate(currencyRate);
        porta.setHoldingsBtc(holdingsBtc);
        portfolioDB.updateTransactionById(porta);
    }

    portfolioDB.updateResumenPair(item);

}


    private void convertHoldingsToUSD()
{
    // Totals are accumulated in the base currency; costs are summed as stored, so their sign
    // carries into calculateGlobalProfits.
    double globalResumenUsd = 0;
    double costs            = 0;
    double currencyRate     = 0;
    for (int i = 0 ; i < portaArray.size(); i ++)
    {
        com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = portaArray.get(i);
        // The stored global row is skipped so it is not counted in its own total.
        if (porta.getPair().equals("global")) continue;

        if (porta.isFiat())
        {
            currencyRate = getRateFiat(porta.getCurrency());
            // Fiat amounts are divided by their rate, e.g. quantity 200 at rate 2 adds 100 to the
            // total.
            double converted = Double.parseDouble(porta.getQuantity()) / currencyRate;
            double convertedCost = Double.parseDouble(porta.getTotalCost()) / currencyRate;
            globalResumenUsd += converted;
            costs += convertedCost;
            // The fiat summary is written with the converted value and that value times the BTC
            // rate.
            updateResumenFiat(porta.getPair(),String.valueOf(converted), String.valueOf(converted * getRateFiat("BTC")));


        }
        else
        {
            // An unknown coin id yields price 0, so that coin adds nothing to the total.
            double coinPrice = getPriceForAGivenCurrency(porta.getCoinId());
            double holdings = Double.parseDouble(porta.getQuantity()) * coinPrice;
            double costCalc = Double.parseDouble(porta.getTotalCost()) / getRateFiat(porta.getCurrency());
            globalResumenUsd += holdings;
            costs += costCalc;
            // The price handed on is the base-currency price times the row's currency rate, i.e.
            // expressed in the row's own currency.
            calculateNewHoldings(String.valueOf(coinPrice * getRateFiat(porta.getCurrency())), porta, String.valueOf(getRateFiat(porta.getCurrency())), String.valueOf(getRateFiat("BTC")));

        }
    }

    currencyRate = getRateFiat("BTC");

    double globalResumenBtc = globalResumenUsd * currencyRate;
    // The global row is built from the totals and saved before the list is reloaded, so the read
    // below sees it.
    createPortaGlobal(String.valueOf(globalResumenUsd), calculateGlobalProfits(globalResumenUsd, costs, getRateFiat("BTC")), String.valueOf(globalResumenBtc));


    portaArray.clear();
    // Reloaded so the list carries what was just written, not the pre-update values.
    portaArray = portfolioDB.getAllResumens();

    calculateNewHoldingsBasedOnRate();
        createEvent(2, portaArray, getGlobalPorta());


}

    private double getRateFiat(String currency)
{
    return lastestRates.getPriceUsd(currency);
}


    /**
     * Linear search of the last quote list by id; the quote is taken in baseConverter.
     */
    private double getPriceForAGivenCurrency(String id)
{
    for (CoinPaEntity coinPaEntity : coinPrices)
    {
        if (coinPaEntity.getId().equals(id))
            return coinPaEntity.getQuotes().getQuoteByCurrency(baseConverter).getPrice().toDouble();

    }
    return 0;
}


    /**
     * Builds a comma list of each row's currency followed by BTC, without removing duplicates:
     * rows in EUR and EUR give "EUR,EUR,BTC", and no rows give the base code then ",BTC".
     */
    private String getAllNationalCurrencies()
{
    String txt = "";
    for (com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity  porta : portaArray )
    {
        txt += porta.getCurrency() + ",";
    }

    if (txt.isEmpty()) txt = baseConverter + ",";
    txt += "BTC";


    return txt;
}

    private void requestNewPricesForCoins()
{
    requester.requetAllCoins(baseConverter);

}


    private void requestNewCurrencyRates()
{
    requester.requestNewCurrencyRates(baseConverter, getAllNationalCurrencies(), true);
}


@Override
public void onNewCurrencyRatesListener(Rates rates, boolean success)
{

    // Only a null result counts as failure here; the success argument is not read. A failure posts
    // type 3 and leaves the conversion unstarted.
    if (rates == null)
{
    newRatesReceived = false;
    createEvent(3, null, null);
    return;
}

    lastestRates = rates;
    newRatesReceived = true;
    areBothRequestsFinished();




}

    @Override
    public void onSpecificCoinListener(CoinPaEntity coin)
    {

    }

    @Override
    public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> peopleArray)
    {

    }

    @Override
    public void onConvertedPricesListener()
    {

    }

    @Override
    public void onGlobalDataListener(GlobalDataEntity globalData)
    {

    }

    @Override
    public void onAllCoinsListener(ArrayList<CoinPaEntity> prices)
{
    if (prices == null)
    {
        newPricesReceived = false;
        createEvent(3, null, null);
        return;
    }

    newPricesReceived = true;
    coinPrices = prices;
        areBothRequestsFinished();

}

    @Override
    public void requestSavedPortfolio(String baseConverter)
{
    // Set first because the zero row and later rate and quote requests all use it.
    this.baseConverter = baseConverter;
    portaArray = portfolioDB.getAllResumens();
    if (portaArray.size() > 0)
    {
        calculateNewHoldingsBasedOnRate();
        createEvent(1, portaArray, getGlobalPorta());
        return;
    }

    // With no stored rows a zeroed global row is posted, and portaArray stays empty.
    createEvent(0, null, createZeroPortfolioGlobal());

}


    /**
     * Works in memory only and skips fiat rows: holdingsUsd 300 with rate 1.5 becomes 200, and
     * holdingsBtc 0.0001 then becomes 0.0001 × 200 = 0.02. Non-numeric or null fields make
     * Double.parseDouble throw.
     */
    private void calculateNewHoldingsBasedOnRate()
{
    for (int i = 0; i < portaArray.size(); i ++)
    {
        com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity resumen = portaArray.get(i);
        if (resumen.isFiat()) continue;

        double usdFiat = Double.parseDouble(resumen.getHoldingsUsd());
        double rateFiat = Double.parseDouble(resumen.getCurrencyRate());
        double newUsd = usdFiat / rateFiat;
        double newBtc = Double.parseDouble(resumen.getHoldingsBtc()) * newUsd;
        resumen.setHoldingsUsd(String.valueOf(newUsd));
        resumen.setHoldingsBtc(String.valueOf(newBtc));
    }
}



private void updateResumenFiat(String pair, String holdingsUsd, String holdingsBtc)
{

    com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item = new com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity();
    item.setHoldingsUsd(holdingsUsd);
    item.setHoldingsBtc(holdingsBtc);
    item.setPair(pair);
    portfolioDB.updateResumenFiat(item);

}



    @Override
    public void updateRowPos(ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> array)
    {
        portfolioDB.updatePosRowResumen(array);
    }


    // type: 0 = empty portfolio, 1 = saved portfolio loaded, 2 = portfolio updated, 3 = update failed
    private void createEvent(int type, ArrayList<com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity> array, com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity globalResumen)
    {

        com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent event = new PortfolioEvent();
        event.setEventType(type);
        event.setPortaArray(array);
        event.setResumenGlobal(globalResumen);
        portEvent(event);

    }

    /**
     * Posted on the shared bus instance, where the registered presenter picks it up in
     * onEventMainThread.
     */
    private void portEvent(com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent event)
    {
        GreenRobotEventBus.getInstance().post(event);
    }


    @Override
    public void deleteResumen(com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity item)
{
    portfolioDB.deleteResumenAndTransactions(item);

}


    private com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity getGlobalPorta()
{
    // Falls back to a zeroed row when the database has no "global" entry.
    com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = portfolioDB.getGlobalPorta("global");
    if (porta == null) return createZeroPortfolioGlobal();
    return porta;
}

    private com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity createZeroPortfolioGlobal()
{
    com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = new com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity();
    porta.setHoldingsUsd("0");
    porta.setHoldingsBtc("0");
    porta.setCurrency(baseConverter);
    porta.setProfits("0");
    porta.setProfitsBtc("0");
    porta.setProfitsChange("0");
    return porta;
}


    /**
     * args must follow calculateGlobalProfits' order: profits, percent change, BTC profits. The
     * row is keyed by pair and coin id "global", which the conversion loop skips.
     */
    private void createPortaGlobal(String holdings, String[] args, String holdingsBtc)
{


    com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity porta = new com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity();
    porta.setPair("global");
    porta.setHoldingsUsd(holdings);
    porta.setHoldingsBtc(holdingsBtc);
    porta.setResumen(false);
    porta.setPosRow(-1);
    porta.setCoinId("global");
    porta.setCoin("global");
    porta.setCurrency(baseConverter);
    porta.setExchange("global");
    porta.setBuy(true);
    porta.setDeducted(false);
    porta.setBuyDeducted(true);
    porta.setTradeYear(0);
    porta.setTradeMonth(0);
    porta.setTradeDay(0);
    porta.setFiat(false);
    porta.setChildId(-1);
    porta.setQuantity(holdings);
    porta.setNotes("");
    porta.setFee(false);
    porta.setFeePercen("0");
    porta.setFeeValue("0");
    porta.setTotalCoinReceived(holdings);
    porta.setPriceCurrent("0");
    porta.setProfits(args[0]);
    porta.setProfitsChange(args[1]);
    porta.setProfitsBtc(args[2]);
    portfolioDB.updateGlobalResumen(porta);

}

// returns profits, profits change in percent and profits in BTC
private String[] calculateGlobalProfits(double holdings, double costs, double currencyRate)
{
    // With holdings 150 and costs -100: profits 50, change 50 / 100 × 100 = 50, BTC profits 50 ×
    // rate. Zero costs give an infinite or NaN percentage, since double division does not throw.
    double profitsUsd = holdings + costs;
    double profitsChange = (profitsUsd / Math.abs(costs)) * 100;
    double profitsBtc = profitsUsd * currencyRate;
    String arr[] = {String.valueOf(profitsUsd), String.valueOf(profitsChange), String.valueOf(profitsBtc)};

    return arr;
}



}
