/*
 * Presenter that sits between a coin-list view and a model: it asks the model for coin data, takes
 * the results and saved filters back as events on the event bus, sorts and filters the list, and
 * hands lists back to the view. Two lists are shared state: coinsOriginal is sorted in place,
 * rewritten by each filter and handed to the view, while coins holds the snapshot that a fresh
 * filter pass starts from. onCreate must run first, to register on the bus before the model is
 * asked for anything. onDestroy drops the view so that later events are ignored. Sort order,
 * change period, currency and layout are kept in preferences and read back by setRequestDefaults.
 */
package com.garvarex.saul.coinmarketcap.Coins;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.annotation.Keep;

import com.garvarex.saul.coinmarketcap.Coins.Events.FullCoinsEvents;
import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsViewI;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.FilterSettingsDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

@Keep
public class FullCoinsPresenter implements FullCoinsPrensenterI {

    private EventBus eventBus;
    private FullCoinsViewI fullCoinsView;
    private FullCoinsModelI fullCoinsModel;
    private FilterCoinsEntity filterCoinsEntity;
    private ConnectivityManager connectivityManager;
    /**
     * The currency code and its display symbol change together in changeCurrency. Both are passed
     * with every list sent to the view.
     */
    private String currencyC = "USD";
    private String currencySymbol = "$";
    /**
     * The list sent to the view. It is null until the first response arrives, and changeCoinSort
     * does nothing while it is null. Sorts and filters change it in place.
     */
    private ArrayList<CoinPaEntity> coinsOriginal;
    /**
     * Snapshot of the coin set after any trimming to numberOfCoins. filterByAllSettings copies it
     * back into coinsOriginal, so a looser filter brings back coins a stricter one removed.
     */
    private ArrayList<CoinPaEntity> coins;
    /**
     * Sort id from 0 to 9. Ids 1 to 5 sort and then reverse, giving a descending order (id 0 is
     * ascending rank, so rank 1 comes first). Ids 6 to 9 sort ascending. Any other id leaves the
     * order as it is.
     */
    private int sortIdCoin;
    /**
     * Change period passed to getChange when sorting by change. It is read from preferences with a
     * default of 1.
     */
    private int changePos;
    /**
     * At 2000 or more the whole response is kept. Below that, only the best-ranked numberOfCoins
     * coins are kept. setRequestDefaults replaces this starting value with the stored one, or 2000
     * if none is stored.
     */
    private int numberOfCoins = 3000;
    private int extraDecimals = 0;
    /**
     * Gate for filter edits: onFilterSelected opens it and onFilterBtnPressed closes it. Checkbox
     * and value changes are ignored while it is closed.
     */
    private boolean enableFilter = false;
    /**
     * Set only by the two-argument constructor. It makes showCoins sort by rank and skip trimming
     * and filtering.
     */
    private boolean requestForSearchOnly = false;
    private PreferenceUtils preferences;

    private static final String PREFERENCES_SHOW_TUTO = "showTuto";

    public FullCoinsPresenter(FullCoinsViewI fullCoinsView, ConnectivityManager connectivityManager, PreferenceUtils preferences, FilterSettingsDB filterSettingsDB) {
        this.fullCoinsView = fullCoinsView;
        this.fullCoinsModel = new FullCoinsModel(filterSettingsDB);
        this.eventBus = GreenRobotEventBus.getInstance();
        this.connectivityManager = connectivityManager;
        this.preferences = preferences;
        this.filterCoinsEntity = new FilterCoinsEntity();
    }

    /**
     * Search-only instance. preferences and filterCoinsEntity stay null here. filterByAllSettings
     * passes the list through unchanged when the filter is null.
     */
    public FullCoinsPresenter(FullCoinsViewI fullCoinsView, ConnectivityManager connectivityManager) {
        this.fullCoinsView = fullCoinsView;
        this.fullCoinsModel = new FullCoinsModel(null);
        this.eventBus = GreenRobotEventBus.getInstance();
        this.connectivityManager = connectivityManager;
        this.requestForSearchOnly = true;

    }

    @Override
    public void onCreate() {
        // Registering before asking for the saved filter lets the event that carries it back (type
        // 4) reach this presenter.
        this.eventBus.register(this);
        this.fullCoinsModel.getSavedFilter(); //get filter settings saved in db

    }

    @Override
    public void onDefaultsRequested() {
        setRequestDefaults();
    }

    @Override
    public void onDestroy() {
        // showCoins and failedToGetCoins check for a null view, so events that arrive after this
        // point are dropped.
        this.fullCoinsView = null;
        this.eventBus.unregister(this);
    }

    @Subscribe
    @Override
    public void onEventMainThread(FullCoinsEvents event) {
        // Types 0 and 2 are failures and types 1 and 3 carry coins. Type 4 carries a filter. Any
        // other type is ignored.
        switch (event.getEventType()) {
            case 0: // request failed
                failedToGetCoins();
                break;
            case 1: // coins received
                showCoins(event.getCoinsArray());
                break;
            case 2: // request failed
                failedToGetCoins();
                break;
            case 3: // coins received
                showCoins(event.getCoinsArray());
                break;
            case 4:
                // Replaces the whole filter object, including any edits made to the previous one
                // that were not saved.
                filterCoinsEntity = event.getFilter(); //we set all filters aplied here
                break;
        }
    }

    /**
     * Prepare coins
     */
    private void showCoins(ArrayList<CoinPaEntity> coinsOriginal) {
        // A response that arrives after onDestroy is ignored completely.
        if (this.fullCoinsView != null) {
            this.fullCoinsView.onRequestFinished();
            this.coinsOriginal = coinsOriginal;
            if (this.coinsOriginal != null) {
                // new copy of full coins to make any operation without chaging full coins array
                coins = new ArrayList<>(this.coinsOriginal);
                // if we only want to full coins for search coins, no need to sort or manipulate the array in any way

                if (requestForSearchOnly) {
                    // Sorts by rank and sends the list to the view. No trimming or filtering is
                    // done.
                    changeCoinSort(0); // sort by market cap
                } else {
                    if (numberOfCoins >= 2000) { //when we  want full coins we sort coins by sort coin id and then add all
                        // changeCoinSort sorts coinsOriginal in place and sends it to the view.
                        // coins is then rebuilt from that sorted list before the filters run over
                        // it.
                        changeCoinSort(sortIdCoin);
                        // now we set coins to full coins
                        coins.clear();
                        coins.addAll(this.coinsOriginal); //set coins again
                        filterByAllSettings();
                    } else {
                        // for fewer coins we first sort by market cap,
                        // then keep the top numberOfCoins and sort them by sort coin id
                        sortByMarketCap();
                        // This copy is needed because coinsOriginal is emptied next and then
                        // refilled with the first numberOfCoins entries by rank. The loop reads by
                        // index and stops at the end of the list when it holds fewer coins.
                        ArrayList<CoinPaEntity> allCoinsSortedByMarketCap = new ArrayList<>(this.coinsOriginal);
                        this.coinsOriginal.clear();
                        // Example: with numberOfCoins 100 and 500 coins received, the list is
                        // ranked and ranks 1 to 100 are kept. If only 40 coins arrive, all 40 are
                        // kept.
                        for (int i = 0; i < numberOfCoins && i < allCoinsSortedByMarketCap.size(); i++) {
                            this.coinsOriginal.add(allCoinsSortedByMarketCap.get(i));
                        }
                        // now we check sorting our top coins
                        if (sortIdCoin != 0) {
                            changeCoinSort(sortIdCoin);
                        } else {
                            // The list is already in rank order, which is what sort id 0 would
                            // give, so it is sent without sorting again.
                            this.fullCoinsView.addFullCoins(this.coinsOriginal, currencyC, currencySymbol);
                        }
                        // number of coins were obteined, then put that list in coins again
                        coins.clear();
                        coins.addAll(this.coinsOriginal);
                        filterByAllSettings();
                    }
                }

            } else {
                // A null coin list is reported to the view as a failed request.
                this.fullCoinsView.errorInRequest(R.string.error_ocurred, 0);
            }
        }
    }

    /**
     * Only sort ids 3 and 8 depend on the change period. The re-sort reads the changePos field, so
     * saveChangePos must store the new period before this runs.
     */
    @Override
    public void changeChangePos(int change) {
        // when coins are sorted by change, sort them again for the new change period
        if (sortIdCoin == 3 || sortIdCoin == 8) {
            changeCoinSort(sortIdCoin);

        }
    }

    @Override
    public void changeCoinSort(int tipeOfSort) {
        if (coinsOriginal == null) { //in case there was an error with the request
            return;
        }
        // Example: id 2 sorts by price from low to high and then reverses the list, so the highest
        // price comes first. Id 7 keeps the order from low to high.
        switch (tipeOfSort) {
            case 0:
                sortByMarketCap();
                break;
            case 1:
                sortByName();
                Collections.reverse(coinsOriginal);
                break;
            case 2:
                sortByPrice();
                Collections.reverse(coinsOriginal);
                break;
            case 3:
                sortByChange(changePos);
                Collections.reverse(coinsOriginal);
                break;
            case 4:
                sortByVolume();
                Collections.reverse(coinsOriginal);
                break;
            case 5:
                sortByMarketCap();
                Collections.reverse(coinsOriginal);
                break;
            case 6:
                sortByName();
                break;
            case 7:
                sortByPrice();
                break;
            case 8:
                sortByChange(changePos);
                break;
            case 9:
                sortByVolume();
                break;
        }
        // The view gets the list even when the id is not between 0 and 9, in which case the order
        // is unchanged.
        this.fullCoinsView.addFullCoins(coinsOriginal, currencyC, currencySymbol);
    }

    @Override
    public void changeCurrency(String currencyC, boolean inResume) {
        this.currencySymbol = CurrencyUtils.getCurrencySymbol(currencyC);
        this.currencyC = currencyC;
        // Prices quoted in BTC or ETH get no extra decimals. Every other currency uses the stored
        // extraDecimals.
        if (this.currencyC.equals("BTC") || this.currencyC.equals("ETH")) {
            this.fullCoinsView.onExtraDecimalsChanged(0);
        } else {
            this.fullCoinsView.onExtraDecimalsChanged(extraDecimals);

        }
        // USD during resume goes through requestFullCoins, which checks the network and shows a
        // loading message. Every other case calls the model directly without a network check. Both
        // paths ask for numberOfCoins coins.
        if (currencyC.equals("USD") && inResume) {
            requestFullCoins("USD");
        } else {
            this.fullCoinsView.showRefreshProgress(true);
            this.fullCoinsView.onRequestStarted();
            this.fullCoinsModel.getApiCoins(this.currencyC, numberOfCoins);
        }

    }

    @Override
    public void onCBFilterChange(int id, boolean b) {
        // Ids are checkbox resource ids. An unknown id changes nothing, but the filters are still
        // run again.
        if (!enableFilter) return;
        switch (id) {
            case R.id.cbMarketCap:
                filterCoinsEntity.setEnableMarketCap(b);
                break;
            case R.id.cbPrice:
                filterCoinsEntity.setEnablePrice(b);
                break;
            case R.id.cbSupply:
                filterCoinsEntity.setEnableSupply(b);
                break;
            case R.id.cbVolume:
                filterCoinsEntity.setEnableVolume(b);
                break;
            case R.id.cb1H:
                filterCoinsEntity.setEnable1hChange(b);
                break;
            case R.id.cb24H:
                filterCoinsEntity.setEnable24hChange(b);
                break;
            case R.id.cb7D:
                filterCoinsEntity.setEnable7dChange(b);
                break;
        }

        filterByAllSettings();
    }

    @Override
    public void onFilterBtnPressed() {
        // save the filter settings to the data base
        fullCoinsModel.saveFilterSettings(filterCoinsEntity);
        enableFilter = false;
    }

    @Override
    public void onFilterSelected() {
        // The view gets the values before the gate opens. Any change callbacks fired while it
        // loads them see enableFilter as false and are ignored.
        fullCoinsView.onFilterReceived(filterCoinsEntity);
        enableFilter = true;
    }


    @Override
    public void onFilterValueChange(int id, String value) {
        if (!enableFilter) return;
        // Ids 0 to 13 are from/to pairs, in order: price, market cap, volume, supply, 1h, 24h and
        // 7d change. Values arrive as strings and are stored through the filter entity's setters.
        switch (id) {
            case 0:
                filterCoinsEntity.setFromPrice(value);
                break;
            case 1:
                filterCoinsEntity.setToPrice(value);
                break;
            case 2:
                filterCoinsEntity.setFromMarketCap(value);
                break;
            case 3:
                filterCoinsEntity.setToMarketCap(value);
                break;
            case 4:
                filterCoinsEntity.setFromVolume(value);
                break;
            case 5:
                filterCoinsEntity.setToVolume(value);
                break;
            case 6:
                filterCoinsEntity.setFromSupply(value);
                break;
            case 7:
                filterCoinsEntity.setToSupply(value);
                break;
            case 8:
                filterCoinsEntity.setFrom1hChange(value);
                break;
            case 9:
                filterCoinsEntity.setTo1hChange(value);
                break;
            case 10:
                filterCoinsEntity.setFrom24hChange(value);
                break;
            case 11:
                filterCoinsEntity.setTo24hChange(value);
                break;
            case 12:
                filterCoinsEntity.setFrom7dChange(value);
                break;
            case 13:
                filterCoinsEntity.setTo7dChange(value);
                break;
        }

        filterByAllSettings();
    }

    @Override
    public void requestAllCoinsForSearch(String currency, int number) {
        // Uses the count given by the caller rather than numberOfCoins.
        startRequest(currency, number);
    }

    @Override
    public void requestFullCoins(String currency) {
        //request all coins from the beggining
        startRequest(currency, numberOfCoins);
    }

    @Override
    public void saveChangePos(int id) {
        saveInPreferences("changePos", id);
        // The period is stored but the list is not re-sorted here; changeChangePos does that.
        changePos = id;
    }

    @Override
    public void saveCoinSortId(int id) {
        saveInPreferences("sortCoinId", id);
        sortIdCoin = id;
    }

    @Override
    public void saveFavCurrency(String currency) {
        preferences.setString("favorite_currency", currency);

    }

    @Override
    public void saveShowMarketCapsValue(int interval) {
        // Stored under "layout_type", which setRequestDefaults reads back for setShowMarketCaps.
        saveInPreferences("layout_type", interval);
    }

    @Override
    public void saveShowTuto(boolean show) {
        saveInPreferences(PREFERENCES_SHOW_TUTO, show);
    }

    private void saveInPreferences(String key, int value) {
        preferences.setInt(key, value);
    }

    private void saveInPreferences(String key, boolean value) {
        preferences.setBoolean(key, value);
    }

    /**
     * A coin is dropped if supplyMax < from, or if to > 0 and supplyMax > to. A bound of 0 means
     * no limit on that side. Example: from 1e6, to 0 drops a coin at 5e5 and keeps one at 2e9.
     */
    private void filterBySupply(boolean enabled, double from, double to, ArrayList<CoinPaEntity> coins) {
        if (!enabled)
            return;
        if (from > 0.0 || to > 0.0) {
            // The result is built in a new list first because the caller passes coinsOriginal
            // itself as the source, and clearing it first would lose the coins.
            ArrayList<CoinPaEntity> fCoins = new ArrayList<>();
            for (CoinPaEntity coin : coins) {
                if (coin.getSupplyMax() < from || coin.getSupplyMax() > to && to > 0.0) {
                    continue;
                }
                fCoins.add(coin);
            }
            coinsOriginal.clear();
            coinsOriginal.addAll(fCoins);

        }
    }

    private void filterByChange(boolean enabled, Float from, Float to, String fromDate, ArrayList<CoinPaEntity> coins) {
        if (!enabled) {
            return;
        }
        // NaN marks a bound that is not set, so negative bounds can be used here. Example: from -5
        // with to unset drops a coin at -7 and keeps one at -3.
        if (!from.isNaN() || !to.isNaN()) {
            ArrayList<CoinPaEntity> fCoins = new ArrayList<>();
            for (CoinPaEntity coin : coins) {
                if (coin.getQuotes().getQuoteByCurrency(currencyC).getByTag(fromDate) < from && !from.isNaN()
                        || coin.getQuotes().getQuoteByCurrency(currencyC).getByTag(fromDate) > to && !to.isNaN()) {
                    continue;
                }
                fCoins.add(coin);
            }
            coinsOriginal.clear();
            coinsOriginal.addAll(fCoins);

        }
    }

    private void filter(boolean enabled, double from, double to, String fromDate, ArrayList<CoinPaEntity> coins) {
        if (!enabled)
            return;

        // The value is read by tag ("price", "market_cap" or "volume") in the current currency. As
        // with supply, 0 means no bound, and when both bounds are 0 the list is left as it is.
        if (from > 0.0 || to > 0.0) {
            ArrayList<CoinPaEntity> fCoins = new ArrayList<>();
            for (CoinPaEntity coin : coins) {
                if (coin.getQuotes().getQuoteByCurrency(currencyC).getByTag(fromDate) < from
                        || coin.getQuotes().getQuoteByCurrency(currencyC).getByTag(fromDate) > to && to > 0.0) {
                    continue;
                }
                fCoins.add(coin);
            }
            coinsOriginal.clear();
            coinsOriginal.addAll(fCoins);

        }
    }


    private void filterByAllSettings() {
        // With no filter object, the current list goes to the view unchanged.
        if (filterCoinsEntity == null) {
            fullCoinsView.onFilterChanged(coinsOriginal);
            return;
        }
        // Every branch starts from the coins snapshot, so each call builds the result again rather
        // than narrowing the last one. With a price bound, the price filter reads coins and writes
        // coinsOriginal. Otherwise coinsOriginal is reset to coins.
        if (filterCoinsEntity.isEnablePrice()) {
            if (filterCoinsEntity.getFromPrice() != 0 || filterCoinsEntity.getToPrice() != 0) {
                // Before any data has arrived, the method returns without notifying the view.
                if (coins == null) {
                    return;
                }

                filter(filterCoinsEntity.isEnablePrice(), filterCoinsEntity.getFromPrice(),
                        filterCoinsEntity.getToPrice(), "price", coins);
            } else {
                if (coinsOriginal == null)
                    return;
                coinsOriginal.clear();
                coinsOriginal.addAll(coins);
            }
        } else {
            if (coinsOriginal == null)
                return;
            coinsOriginal.clear();
            coinsOriginal.addAll(coins);
        }


        // The remaining filters run one after another on coinsOriginal, so a coin must pass every
        // enabled range to stay.
        filter(filterCoinsEntity.isEnableMarketCap(), filterCoinsEntity.getFromMarketCap(),
                filterCoinsEntity.getToMarketCap(), "market_cap", coinsOriginal);
        filter(filterCoinsEntity.isEnableVolume(), filterCoinsEntity.getFromVolume(),
                filterCoinsEntity.getToVolume(), "volume", coinsOriginal);
        filterBySupply(filterCoinsEntity.isEnableSupply(), filterCoinsEntity.getFromSupply(),
                filterCoinsEntity.getToSupply(), coinsOriginal);
        filterByChange(filterCoinsEntity.isEnable1hChange(), filterCoinsEntity.getFrom1hChange(), filterCoinsEntity.getTo1hChange()
                , "1h", coinsOriginal);
        filterByChange(filterCoinsEntity.isEnable24hChange(), filterCoinsEntity.getFrom24hChange(), filterCoinsEntity.getTo24hChange()
                , "24h", coinsOriginal);
        filterByChange(filterCoinsEntity.isEnable7dChange(), filterCoinsEntity.getFrom7dChange(), filterCoinsEntity.getTo7dChange()
                , "7d", coinsOriginal);


        fullCoinsView.onFilterChanged(coinsOriginal);

    }

    private void sortByMarketCap() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity coin1, CoinPaEntity coin2) {
                // Sorts from lowest to highest rank number, so rank 1 comes first.
                return coin1.getRank() - coin2.getRank();
            }
        });

    }

    private void sortByName() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c1, CoinPaEntity c2) {
                // Name order ignores case.
                return (c1.getName().compareToIgnoreCase(c2.getName()));
            }
        });

    }

    private void sortByChange(final int changePos) {
        // changes are strings that may be null, so null values are parsed as 0
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            double v1, v2;

            @Override
            public int compare(CoinPaEntity o1, CoinPaEntity o2) {
                // Example: "-2.5" compared with a null change gives -2.5 against 0, so the first
                // coin sorts earlier.
                v1 = Double.parseDouble(checkForNullString(o1.getQuotes().getQuoteByCurrency(currencyC).getChange(changePos)));
                v2 = Double.parseDouble(checkForNullString(o2.getQuotes().getQuoteByCurrency(currencyC).getChange(changePos)));
                return Double.compare(v1, v2);
            }
        });

    }

    private void sortByPrice() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            double v1, v2;

            @Override
            public int compare(CoinPaEntity o1, CoinPaEntity o2) {
                // Prices are compared in the current currency, so the order can change when the
                // currency changes.
                v1 = o1.getQuotes().getQuoteByCurrency(currencyC).getPrice().toDouble();
                v2 = o2.getQuotes().getQuoteByCurrency(currencyC).getPrice().toDouble();
                return Double.compare(v1, v2);
            }
        });
    }

    private void sortByVolume() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            double v1, v2;

            @Override
            public int compare(CoinPaEntity c1, CoinPaEntity c2) {
                // Compares the 24-hour volume in the current currency.
                v1 = c1.getQuotes().getQuoteByCurrency(currencyC).getVolume24h().toDouble();
                v2 = c2.getQuotes().getQuoteByCurrency(currencyC).getVolume24h().toDouble();
                return Double.compare(v1, v2);
            }
        });

    }

    private boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = this.connectivityManager.getActiveNetworkInfo();
        // No active network gives a null NetworkInfo, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    private void failedToGetCoins() {
        if (fullCoinsView != null) {
            fullCoinsView.errorInRequest(R.string.error_ocurred, 0);
            fullCoinsView.onRequestFinished();

        }
    }

    private void startRequest(String currency, int number) {
        // When offline, the view gets only the no-internet message. No progress is shown and the
        // model is not called.
        if (isNetworkAvailable()) {

            fullCoinsView.onRequestStarted();
            fullCoinsView.showRefreshProgress(true);
            fullCoinsView.startingRequest(R.string.loadig_coins, 0);
            fullCoinsModel.getApiCoins(currency, number);
        } else {
            fullCoinsView.noInternetConection(R.string.no_internet, 0);

        }
    }

    private void setRequestDefaults() {
        String defaultCurrency = preferences.getString("favorite_currency", "USD");
        // These values must be loaded before a request, since showCoins reads numberOfCoins and
        // sortIdCoin and changeCurrency reads extraDecimals. The default of 2000 takes the
        // keep-everything branch in showCoins.
        numberOfCoins = preferences.getInt("numberOfCoins", 2000);
        sortIdCoin = preferences.getInt("sortCoinId", 0); // order coins by market cap
        changePos = preferences.getInt("changePos", 1);
        extraDecimals = preferences.getInt("prices_extra_decimals", 0);
        fullCoinsView.setShowTuto(preferences.getBoolean(PREFERENCES_SHOW_TUTO, true));
        fullCoinsView.setShowMarketCaps(preferences.getInt("layout_type", 0));
        fullCoinsView.setCurrencySpinner(defaultCurrency);
        fullCoinsView.setCoinSort(sortIdCoin);
        fullCoinsView.setChangeSpinner(changePos);
    }

    private String checkForNullString(String nullString) {
        if (nullString == null) {
            // A missing change counts as "0", which sorts it among coins with no change.
            return "0";
        }
        return nullString;
    }
}
