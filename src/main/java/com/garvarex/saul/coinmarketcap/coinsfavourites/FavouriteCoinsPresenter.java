/*
 * Drives the favourite-coins screen: it restores saved display settings from SharedPreferences
 * into the view, starts loads through the model when the network is up, and receives the model's
 * FavCoinsEvents on the event bus. Loaded coins are kept in coinsOriginal, sorted in place by the
 * saved sort id and handed to the view with the current currency and symbol. Sort or change-period
 * switches therefore reorder without a new request. onCreate must register before a load for its
 * event to be received, and onDestroy nulls the view so that late events are ignored.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites;

import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.EventBus;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.coinsfavourites.events.FavCoinsEvents;
import com.garvarex.saul.coinmarketcap.coinsfavourites.ui.FavouriteCoinsView;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.greenrobot.eventbus.Subscribe;

public class FavouriteCoinsPresenter implements FavouriteCoinsPresenterI {

    private FavouriteCoinsView favCoinsView;
    private FavouriteCoinsModelI favCoinsModel;
    private EventBus eventBus;
    private ConnectivityManager connectivityManager;
    private SharedPreferences preferences;
    /**
     * The last loaded list, sorted in place and passed straight to the view. It is null after a
     * "no favourites" event, which makes changeCoinSort do nothing.
     */
    private ArrayList<CoinPaEntity> coinsOriginal;
    private String currencyC = "USD";
    private String currencySymbol = "$";
    /**
     * Sort id from 0 to 9, as interpreted by changeCoinSort.
     */
    private int sortIdCoin;
    /**
     * Change period index passed to getChange when sorting by change.
     */
    private int changePos;
    /**
     * Extra price decimals, read in requestFavCoins; changeCurrency forces them to 0 for BTC and
     * ETH.
     */
    private int extraDecimals = 0;

    public FavouriteCoinsPresenter(FavouriteCoinsView favCoinsView, ConnectivityManager cManager,
                                   SharedPreferences preferences, FavCoinsDB dbHelper) {
        this.favCoinsView = favCoinsView;
        this.favCoinsModel = new FavouriteCoinsModel(dbHelper);
        this.eventBus = GreenRobotEventBus.getInstance();
        this.connectivityManager = cManager;
        this.preferences = preferences;
    }

    /**
     * Only restores the saved layout, currency, sort and change settings into the view and fetches
     * nothing; loads start from changeCurrency or requestFavCoinsRefresh.
     */
    @Override
    public void requestFavCoins(){
        String currency = preferences.getString("favorite_currency", "USD");

        sortIdCoin = preferences.getInt("sortCoinId", 0);
        changePos = preferences.getInt("changePos", 1);

        extraDecimals = preferences.getInt("prices_extra_decimals", 0);
        int layoutType = preferences.getInt("layout_type", 0);
        favCoinsView.setShowMarketCaps(layoutType);
        favCoinsView.setCurrencySpinner(currency);
        favCoinsView.setCoinSort(sortIdCoin);
        favCoinsView.setChangeSpinner(changePos);
    }

    private boolean isNetworkAvailable() {
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Without an active connection it shows the no-internet message and starts no load, so no
     * event follows.
     */
    private void requestFavCoins(String currency) {
        if (isNetworkAvailable()) {
            favCoinsView.showRefreshProgress(true);
            favCoinsView.onRequestStarted();
            favCoinsView.startingRequest(R.string.loadig_coins);
            favCoinsModel.getFavCoins(currency);
        } else {
            favCoinsView.noInternetConection(R.string.no_internet);
        }
    }

    @Override
    public void onCreate() {
        eventBus.register(this);
    }

    @Override
    public void onDestroy() {
        favCoinsView = null;
        eventBus.unregister(this);
    }

    @Override
    @Subscribe
    public void onEventMainThread(FavCoinsEvents event) {

        // The view is null after onDestroy, so the event is dropped.
        if (favCoinsView == null) {
            return;
        }
        favCoinsView.showRefreshProgress(false);
        // Type 1 stores and sorts the coins, type 0 shows an error, and type 2 clears the list and
        // shows the empty message.
        switch (event.getEventType()) {
            case 1:

                coinsOriginal = event.getCoinsArray();
                changeCoinSort(sortIdCoin);
                favCoinsView.onRequestFinished();
                break;
            case 0:
                favCoinsView.onRequestFinished();
                favCoinsView.errorInRequest(R.string.error_ocurred);
                break;
            case 2:
                coinsOriginal = null;
                favCoinsView.showTextViewNoFavCoins(true);
                break;
        }
    }

    @Override
    public void changeCurrency(String currency, boolean isUserSettingsVisible) {
        // BTC and ETH prices ignore the extra decimal setting (0). Other currencies use the value
        // loaded by requestFavCoins, which stays 0 until that method has run.
        currencySymbol = CurrencyUtils.getCurrencySymbol(currency);
        this.currencyC = currency;
        if (this.currencyC.equals("BTC") || this.currencyC.equals("ETH")) {
            favCoinsView.onExtraDecimalsChanged(0);
        } else {
            favCoinsView.onExtraDecimalsChanged(extraDecimals);
        }
        requestFavCoins(currencyC);
    }

    @Override
    public void requestFavCoinsRefresh() {
        requestFavCoins(currencyC);
    }

    /**
     * Stores the id for later sorts and the next start; it does not reorder, changeCoinSort does.
     */
    @Override
    public void saveCoinSortId(int id) {
        sortIdCoin = id;
        saveInPreferences("sortCoinId", id);
    }
    /**
     * Only sort ids 3 and 8 order by change, so only they reorder here. The sort reads the
     * changePos field, not pos, so saveChangePos must run first for a new period to apply.
     */
    @Override
    public void changeChangePos(int pos) {
        if(sortIdCoin==3 ||sortIdCoin==8){
            changeCoinSort(sortIdCoin);
        }
    }

    @Override
    public void saveChangePos(int pos) {
        changePos = pos;
        saveInPreferences("changePos", pos);
    }

    @Override
    public void saveCurrencyPos(int currId) {
        saveInPreferences("favCurrencyPos", currId);
    }

    /**
     * The layout_type saved here is read back by requestFavCoins and passed to setShowMarketCaps.
     */
    @Override
    public void saveShowMarketCapsValue(int id) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("layout_type", id).apply();
    }

    private void saveInPreferences(String key, int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    private void sortByName() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c0, CoinPaEntity c1) {
                return c0.getName().compareToIgnoreCase(c1.getName());
            }
        });
    }

    /**
     * Compares prices quoted in the current currency, so each coin's quotes must contain
     * currencyC.
     */
    private void sortByPrice() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c0, CoinPaEntity c1) {

                double v1 = c0.getQuotes().getQuoteByCurrency(currencyC).getPrice().toDouble();
                double v2 = c1.getQuotes().getQuoteByCurrency(currencyC).getPrice().toDouble();
                return Double.compare(v1, v2);
            }
        });
    }

    /**
     * A null change string counts as 0. For example, a null value and -2.5 sort as 0 and -2.5,
     * putting the null coin after the other in ascending order.
     */
    private void sortByChange(final int pos) {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c0, CoinPaEntity c1) {
                String change1 = c0.getQuotes().getQuoteByCurrency(currencyC).getChange(pos);
                String change2 = c1.getQuotes().getQuoteByCurrency(currencyC).getChange(pos);
                double v1 = Double.parseDouble(checkForNullString(change1));
                double v2 = Double.parseDouble(checkForNullString(change2));
                return Double.compare(v1, v2);
            }
        });
    }

    private void sortByVolume() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c0, CoinPaEntity c1) {
                double v1 = c0.getQuotes().getQuoteByCurrency(currencyC).getVolume24h().toDouble();
                double v2 = c1.getQuotes().getQuoteByCurrency(currencyC).getVolume24h().toDouble();
                return Double.compare(v1, v2);
            }
        });
    }

    /**
     * Ascending by rank, so rank 1 comes first.
     */
    private void sortByMarketCap() {
        Collections.sort(coinsOriginal, new Comparator<CoinPaEntity>() {
            @Override
            public int compare(CoinPaEntity c0, CoinPaEntity c1) {
                return c0.getRank() - c1.getRank();
            }
        });
    }

    /**
     * Ids 1 to 5 sort ascending and then reverse into descending order, while ids 0 and 6 to 9
     * stay ascending; ids 0 and 5 order by rank in opposite directions. Example: prices 10, 200
     * and 5 under id 2 sort to 5, 10, 200 and reverse to 200, 10, 5. An id outside 0 to 9 keeps
     * the current order but still refreshes the view.
     */
    @Override
    public void changeCoinSort(int id) {

        if (coinsOriginal == null) {
            return;
        }
        switch (id) {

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
        favCoinsView.addFavCoins(coinsOriginal, currencyC, currencySymbol);
    }

    private String checkForNullString(String s) {
        if (s == null) {
            return "0";
        }
        return s;
    }

}
