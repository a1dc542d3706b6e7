/*
 * Shows a searchable list of coins from which the user picks one, either for the portfolio or for
 * an alert, depending on the int extra the activity was started with. On creation it builds the
 * views, a FullCoinsPresenter with this activity as its view, the toolbar and the list, and then
 * asks the presenter for all coins priced in USD. Pulling the list down repeats that request. The
 * presenter answers through the FullCoinsViewI callbacks: addFullCoins fills the shared coin list,
 * and the error callbacks show a toast and stop the refresh spinner. Typing in the menu's
 * SearchView filters that list into the adapter.
 */
package com.garvarex.saul.coinmarketcap.portfolio.searchactivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.MenuItemCompat;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPrensenterI;
import com.garvarex.saul.coinmarketcap.Coins.FullCoinsPresenter;
import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsViewI;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.FilterCoinsEntity;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.searchactivity.adapter.RecyclerViewSearchView;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener , FullCoinsViewI {
    /**
     * Intent extra key read in setUpRecycler; its int value decides what a tapped row opens, and a
     * missing extra counts as STARTED_FROM_PORTFOLIO.
     */
    public final static String CALLED_FROM = "called_from";
    public final static int STARTED_FROM_PORTFOLIO = 0;
    public final static int STARTED_FROM_ALL_ALERTS = 1;


    private FullCoinsPrensenterI fullCoinsPrensenter;
    private SwipeRefreshLayout riSearch;
    private RecyclerView rvSearchView;
    private Toolbar toolbar;
    private ArrayList<CoinPaEntity> coinsArray;
    private RecyclerViewSearchView searchViewAdapter;
    /**
     * Last text typed into the search box, kept so that addFullCoins can filter freshly loaded
     * coins the same way; it stays null until the first change.
     */
    private String query;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, false);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_search);

        // Views are looked up first because the later steps use the toolbar and refresh layout,
        // and the list and adapter exist before requestCoins because the presenter's reply writes
        // into them.
        initViews();
        initPresenter();
        setToolBar();
        setUpRecycler();
        setUpListners();
        requestCoins();
    }

    /**
     * The presenter gets the connectivity service, and its onCreate runs before any request; the
     * matching onDestroy call is made in this activity's onDestroy.
     */
    private void initPresenter() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        fullCoinsPrensenter = new FullCoinsPresenter(this, manager);
      fullCoinsPrensenter.onCreate();
    }

    private void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        rvSearchView = (RecyclerView) findViewById(R.id.rvSearchView);
        riSearch = (SwipeRefreshLayout) findViewById(R.id.riSearch);
        riSearch.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

    }

    /**
     * Always asks for USD prices; the same call backs the pull-to-refresh gesture, so each refresh
     * fetches the whole list again.
     */
    private void requestCoins() {
        //preset usd
        fullCoinsPrensenter.requestAllCoinsForSearch("USD", 0);
    }

    /**
     * Runs only if the layout has a toolbar, which then becomes the action bar with an up arrow,
     * themed for BaseApplication.currentPosition.
     */
    private void setToolBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Utils.setThemeToolbar(toolbar, BaseApplication.currentPosition);
            setTitle(R.string.search_coin_no_dots);
        }
    }

    private void setUpListners() {
        riSearch.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestCoins();
            }
        });
    }

    /**
     * The adapter is built around coinsArray itself, so clearing and refilling that list in
     * addFullCoins shows after notifyDataSetChanged, but only until a search gives the adapter its
     * own list.
     */
    private void setUpRecycler() {
        rvSearchView.setHasFixedSize(true);
        rvSearchView.setLayoutManager(new LinearLayoutManager(this));
        coinsArray = new ArrayList<>();
        searchViewAdapter = new RecyclerViewSearchView(coinsArray, this, getIntent().getIntExtra(CALLED_FROM, STARTED_FROM_PORTFOLIO));
        rvSearchView.setAdapter(searchViewAdapter);
    }

    private void showToast(int resourceString, int toastLenght) {
        GeneralUtils.showToast(this, resourceString, toastLenght);
    }


    @Override
    public void onFilterReceived(FilterCoinsEntity filter) {

    }

    @Override
    public void addFullCoins(ArrayList<CoinPaEntity> coinPaEntity, String hourGaprnCall, String currencyInCall ) {
        // The list is cleared and refilled rather than reassigned, so the adapter keeps the same
        // list object it was built with. After a search, the adapter holds its own filtered copy,
        // so the last query is applied again to the new coins. The hour and currency arguments
        // are not used here.
        coinsArray.clear();
        coinsArray.addAll(coinPaEntity);
        if (query != null) {
            onQueryTextChange(query);
        }
        searchViewAdapter.notifyDataSetChanged();
        showRefreshProgress(false);
    }

    /**
     * Both failure callbacks stop the spinner so that a pull-to-refresh does not keep spinning
     * after the toast.
     */
    @Override
    public void errorInRequest(int message, int toastLenght) {
        showToast(message, toastLenght);
        showRefreshProgress(false);
    }

    @Override
    public void noInternetConection(int message, int toastLenght) {
        showToast(message, toastLenght);
        showRefreshProgress(false);
    }

    /**
     * Only shows the toast; the spinner is left to the SwipeRefreshLayout gesture.
     */
    @Override
    public void startingRequest(int message, int toastLenght) {
        showToast(message, toastLenght);
    }

    @Override
    public void setChangeSpinner(int changeSpinner) {

    }

    @Override
    public void setCurrencySpinner(String currency) {

    }

    @Override
    public void onFilterChanged(ArrayList<CoinPaEntity> coinPaEntity) {

    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestFinished() {

    }

    @Override
    public void setShowTuto(boolean show) {

    }

    @Override
    public void showNewCurrency(String currencyCall, String currencyInCall) {

    }

    @Override
    public void setCoinSort(int coinSort) {

    }

    @Override
    public void setShowMarketCaps(int showMarketCaps) {

    }

    @Override
    public void onExtraDecimalsChanged(int extraDecimals) {

    }

    @Override
    public void showRefreshProgress(boolean show) {
        // The null check covers calls that arrive before initViews has found the layout.
        if (riSearch != null) {
            riSearch.setRefreshing(show);
        }
    }

    /**
     * Connects the action_search item's SearchView to this activity, so each keystroke reaches
     * onQueryTextChange.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        SearchView mSearchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        mSearchView.setOnQueryTextListener(this);
        mSearchView.setQueryHint(getString(R.string.search_coin));
        return true;
    }

    @Override
    protected void onDestroy() {
        fullCoinsPrensenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Matches name or symbol as a case-insensitive substring, so an empty query keeps every coin;
     * typing "bt" keeps a coin whose symbol is "BTC" as well as any coin whose name contains "bt".
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        query = newText;
        newText = newText.toLowerCase();
        ArrayList<CoinPaEntity> newArray = new ArrayList<>();
        for (CoinPaEntity coinPaEntity : coinsArray) {
            String name = coinPaEntity.getName().toLowerCase();
            String symbol = coinPaEntity.getSymbol().toLowerCase();
            if (name.contains(newText) || symbol.contains(newText)) {
                newArray.add(coinPaEntity);
            }
        }
        // A synthetic row with id "fiat" and isFiat true is added after the matches, whatever the
        // query, and the adapter opens AddFiatActivity for it; it appears only after a query has
        // been typed, since the first list shown is coinsArray without it.
        CoinPaEntity coinPaEntity = new CoinPaEntity();
        coinPaEntity.setSymbol(getString(R.string.add_fiat));
        coinPaEntity.setName(getString(R.string.register_fiat));
        coinPaEntity.setFiat(true);
        coinPaEntity.setId("fiat");
        newArray.add(coinPaEntity);
        searchViewAdapter.setFilter(newArray);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }
}
