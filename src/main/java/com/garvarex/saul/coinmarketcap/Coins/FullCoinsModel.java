/*
 * Coins model that sends coin-list requests through CoinPaRequester and receives its callbacks. It
 * also reads and writes filter settings in FilterSettingsDB. Results go out as FullCoinsEvents on
 * the shared GreenRobotEventBus rather than as return values. Codes in use: 2 means the coin list
 * failed, 3 means the list arrived, and 4 carries the saved filter. Of the requester callbacks,
 * only onAllCoinsListener produces an event; the rest have empty bodies.
 */
package com.garvarex.saul.coinmarketcap.Coins;

import com.garvarex.saul.coinmarketcap.Coins.Events.FullCoinsEvents;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.currencyrates.Rates;
import com.garvarex.saul.coinmarketcap.databases.FilterSettingsDB;
import com.garvarex.saul.coinmarketcap.globaldata.entity.GlobalDataEntity;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class FullCoinsModel implements FullCoinsModelI,CoinPaRequester.Callback {

    /**
     * Created in the constructor with this model as its callback target, so the coin list comes
     * back through onAllCoinsListener.
     */
    private CoinPaRequester requester;
    /**
     * May be null. Both filter methods then return without doing anything or posting an event.
     */
    private FilterSettingsDB filterDb;

    /**
     * CONSTRUCTOR
     * @param filterDb
     */
    public FullCoinsModel(FilterSettingsDB filterDb) {
        requester= new CoinPaRequester(this);
        this.filterDb=filterDb;
    }

    /**
     * REQUESTER CALLBACK LISTENERS
     */
    @Override
    public void onNewCurrencyRatesListener(Rates rates, boolean isUserCurrency) {

    }
    @Override
    public void onTickerListListener(ArrayList<CoinpaprikaSimpleEntity> tickerList) {

    }
    @Override
    public void onSpecificCoinListener(CoinPaEntity coin) {

    }
    /**
     * A null list is the failure signal. An empty but non-null list is still posted as type 3.
     */
    @Override
    public void onAllCoinsListener(ArrayList<CoinPaEntity> allCoins) {
        // 2: coins list request failed, 3: coins list received
        if(allCoins == null)
            postEvent(2,null);
        else
            postEvent(3,allCoins);
    }
    @Override
    public void onConvertedPricesListener() {

    }
    @Override
    public void onGlobalDataListener(GlobalDataEntity globalDataEntity) {

    }

    /**
     * POST ANY EVENT TO PRESENTER
     * @param responseType
     * @param entityArrayList
     */
    private void postEvent(int responseType, ArrayList<CoinPaEntity> entityArrayList) {
        // The event carries a type code and an optional coin list. For failures the list is null.
        FullCoinsEvents event = new FullCoinsEvents();
        event.setEventType(responseType);
        event.setCoinsArray(entityArrayList);
        postEvent(event);
    }

    /**
     * POST ANY EVENT TO PRESENTER
     * @param event
     */
    private void postEvent(FullCoinsEvents event) {
        // Posting through the shared bus instance hands the event to whatever subscribers are
        // registered; the model holds no reference to them.
        GreenRobotEventBus.getInstance().post(event);
    }

    /**
     * SEND TO PRESENTER THE SAVED FILTERS SETTINGS FOR SET UP SCREEN ASKED
     */
    @Override
    public void getSavedFilter() {
        // Without a database no type 4 event is posted, so anything waiting on the saved filter
        // gets nothing.
        if(filterDb==null)
            return;
        FilterCoinsEntity filter = filterDb.getFilter();
        // 4: saved filter event
        postEvent(new FullCoinsEvents(4, filter));
    }

    @Override
    public void saveFilterSettings(FilterCoinsEntity filter) {
        if(filterDb==null)
            return;
        // A dbId of -1 marks a filter that has never been stored, so it is inserted; any other id
        // updates the existing row. The filter must not be null.
        if(filter.getDbId()==-1)
            filterDb.saveFilterSettings(filter);
        else filterDb.updateFilterSettings(filter);
    }

    /**
     * REQUEST ALL COINS PA LIST
     * @param currency
     * @param currentTimestamp
     */
    @Override
    public void getApiCoins(String currency, int currentTimestamp) {
        requestCoins(currency);
    }


    private void requestCoins(String currency) {
        // Every request names two currencies, the chosen one plus a second. For example, "EUR"
        // becomes "EUR,BTC" and "BTC" becomes "BTC,USD", so the pair never repeats a code. The
        // currency must not be null.
        String dummyCoinCurrency= CURRENCY_BTC;
        if(currency.equals(CURRENCY_BTC))
            dummyCoinCurrency= CURRENCY_USD;
        requester.requetAllCoins(currency+","+dummyCoinCurrency);
    }

        /**
         * Currency code strings. requestCoins uses BTC and USD to pick the second currency of each
         * request.
         */
        public static final String CURRENCY_AUD = "AUD";
        public static final String CURRENCY_BRL = "BRL";
        public static final String CURRENCY_BTC = "BTC";
        public static final String CURRENCY_CAD = "CAD";
        public static final String CURRENCY_CHF = "CHF";
        public static final String CURRENCY_CLP = "CLP";
        public static final String CURRENCY_CNY = "CNY";
        public static final String CURRENCY_CZK = "CZK";
        public static final String CURRENCY_DKK = "DKK";
        public static final String CURRENCY_ETH = "ETH";
        public static final String CURRENCY_EUR = "EUR";
        public static final String CURRENCY_GBP = "GBP";
        public static final String CURRENCY_HKD = "HKD";
        public static final String CURRENCY_HUF = "HUF";
        public static final String CURRENCY_IDR = "IDR";
        public static final String CURRENCY_ILS = "ILS";
        public static final String CURRENCY_INR = "INR";
        public static final String CURRENCY_JPY = "JPY";
        public static final String CURRENCY_KRW = "KRW";
        public static final String CURRENCY_MXN = "MXN";
        public static final String CURRENCY_MYR = "MYR";
        public static final String CURRENCY_NOK = "NOK";
        public static final String CURRENCY_NZD = "NZD";
        public static final String CURRENCY_PHP = "PHP";
        public static final String CURRENCY_PKR = "PKR";
        public static final String CURRENCY_PLN = "PLN";
        public static final String CURRENCY_RUB = "RUB";
        public static final String CURRENCY_SEK = "SEK";
        public static final String CURRENCY_SGD = "SGD";
        public static final String CURRENCY_THB = "THB";
        public static final String CURRENCY_TRY = "TRY";
        public static final String CURRENCY_TWD = "TWD";
        public static final String CURRENCY_USD = "USD";
        public static final String CURRENCY_ZAR = "ZAR";





}
