/*
 * Shows the trading pairs of one exchange, identified by the intent extras exchange_id,
 * exchange_name and exchange_website, in a swipe-to-refresh list with search and sort. User
 * actions go to ExchangesDetailsPresenter: swipe, search text, the sort menu item and the dialog
 * choice. The presenter answers through the ExchangesDetailsView callbacks, which fill the
 * adapter, toggle the refresh spinner, show error toasts, open the sort dialog and update the
 * column headers. onCreate finds the views first, then builds the presenter, toolbar, recycler and
 * listeners, and only then sends the first request.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ExchangesDetailsPresenter;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ExchangesDetailsPresenterI;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.adapter.RecyclerViewExchangesDetails;

import java.util.ArrayList;

public class ExchangesDetailsActivity extends AppCompatActivity implements ExchangesDetailsView, SearchView.OnQueryTextListener {

    private TextView marketsPrice, tvVolume, marketsExchange;
    private Toolbar toolbar;
    private RecyclerView rvPairs;
    private RecyclerViewExchangesDetails pairsAdapter;
    private ExchangesDetailsPresenterI exchangesDetailsPresenter;
    private SwipeRefreshLayout srPairs;

    private void goToLink(String url){
        new MyWebBrowser().startBrowser(this, url);
    }

    /**
     * Builds the presenter with this view, a network helper and the exchange id from the intent,
     * then calls its onCreate. It must run before requestMetadata and before any listener, since
     * they all call into the presenter.
     */
    private void initPresenter() {
        exchangesDetailsPresenter = new ExchangesDetailsPresenter(this,
                new InternetUtils(this),
                getIntent().getStringExtra("exchange_id"));

        exchangesDetailsPresenter.onCreate();
    }

    private void initViews() {
        srPairs =  findViewById(R.id.srPairs);
        rvPairs =  findViewById(R.id.rvPairs);
        toolbar =  findViewById(R.id.toolbar);
        tvVolume =  findViewById(R.id.marketsVolume);
        marketsPrice =  findViewById(R.id.marketsPrice);
        marketsExchange =  findViewById(R.id.marketsExchange);

        srPairs.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    /**
     * Labels the volume header with the text for option 3, which setTvMaretsSortText sends to
     * tvVolume and getArrow marks with an up arrow, then asks the presenter for data. It needs
     * initViews and setUpRecycler done first, because the header views and the adapter must exist
     * by then.
     */
    private void requestMetadata() {
        int option = 3;
        setTvMaretsSortText(option,
                getResources().getStringArray(R.array.array_sort_exchanges_pairs_no_format)[option] +
                        getArrow(option));

        exchangesDetailsPresenter.onRequest();
    }
    
    /**
     * Routes a sort option to its header view: each option 0-3 shares a header with its
     * counterpart 4-7, and values outside 0-7 change nothing.
     */
    private void setTvMaretsSortText(int option, String text) {
        switch (option){
            case 0:
            case 4:
                marketsExchange.setText(text);
                break;
            case 1:
            case 5:
                marketsExchange.setText(text);
                break;
            case 2:
            case 6:
                marketsPrice.setText(text);
                break;
            case 3:
            case 7:
                tvVolume.setText(text);
                break;
        }
    }

    /**
     * Options above 3 get a down arrow and options 0-3 an up arrow; for example, 3 gives " ⬆" and
     * 7 gives " ⬇".
     */
    private String getArrow(int option) {
        return option>3?" ⬇":" ⬆";
    }

    private void setUpListeners() {
        srPairs.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRequest();
            }
        });
    }

    private void setUpRecycler() {
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        // Rows don't change the RecyclerView's own size, so it can skip re-measuring itself when
        // items change.
        rvPairs.setHasFixedSize(true);
        rvPairs.setLayoutManager(llm);
        // Starts empty so the adapter is attached before any data arrives; onPairsReceived fills
        // it later through setFilter.
        pairsAdapter = new RecyclerViewExchangesDetails(this, new ArrayList<CoingeckoExchangeEntity>());
        rvPairs.setAdapter(pairsAdapter);
    }

    private void setUpToolBar() {
        // Toolbar setup is skipped if the layout has no toolbar view; otherwise
        // getSupportActionBar is non-null right after setSupportActionBar.
        if(toolbar != null){
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            Utils.setThemeToolbar(toolbar, BaseApplication.currentPosition);
            setTitle(getIntent().getStringExtra("exchange_name"));
        }
    }
    /**
     * Opens a single-choice dialog with option already checked; the chosen index goes to the
     * presenter and the dialog closes at once.
     */
    private void showDiallog(int option) {

        MyAlertDialog dialog = new MyAlertDialog(this, getString(R.string.sort_by));
        dialog.setSingleChoiceItems(R.array.array_sort_exchanges_pairs, option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exchangesDetailsPresenter.onSortOptionChanged(which);
                dialog.dismiss();
            }
        });
        dialog.showAlertDialog();

    }
    private void startRequest() {
        exchangesDetailsPresenter.onPairsRequested();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, false);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_exchanges_details);
        initViews();
        initPresenter();
        setUpToolBar();
        setUpRecycler();
        setUpListeners();
        requestMetadata();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_exchanges_details, menu);
        String exchangeWebsite = getIntent().getStringExtra("exchange_website");
        // Hides the website action when the extra is missing or empty, so onOptionsItemSelected
        // only ever opens a non-empty link.
        if(exchangeWebsite == null || exchangeWebsite.isEmpty()){
            menu.removeItem(R.id.action_web_site);
        }
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Every keystroke reaches onQueryTextChange, which hands filtering to the presenter.
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.action_search));


        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Tells the presenter the activity is being destroyed, after the framework's own teardown.
        exchangesDetailsPresenter.onDestroy();
    }

    @Override
    public void onErrorOcurred(int errorCode) {
        GeneralUtils.showToast(this, errorCode);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the website and sort items are handled here; every item is still passed on to the
        // superclass afterwards.
        if(item.getItemId() == R.id.action_web_site){
            String exchangeWebsite = getIntent().getStringExtra("exchange_website");
            goToLink(exchangeWebsite);
        }else if(item.getItemId() == R.id.action_sort){
            exchangesDetailsPresenter.onSortOptionClicked();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPairsReceived(ArrayList<CoingeckoExchangeEntity> pairs) {
        // Each result replaces the adapter's list with a copy and rebinds all rows.
        pairsAdapter.setFilter(pairs);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        exchangesDetailsPresenter.onQueryTextChanged(newText);
        // Returning true marks the change as handled once the text has been forwarded.
        return true;
    }

    @Override
    public void onRequestFinished() {
        srPairs.setRefreshing(false);
    }

    @Override
    public void onRequestStarted() {
        srPairs.setRefreshing(true);
    }

    /**
     * Looks up plain header texts by index in the no-format array, so both options must be valid
     * indexes or the lookup throws ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onSorterOptionChanged(int previousOption, int currentOption) {
        String textCurrent = getResources().getStringArray(R.array.array_sort_exchanges_pairs_no_format)[currentOption];
        String textPrevious = getResources().getStringArray(R.array.array_sort_exchanges_pairs_no_format)[previousOption];
        setTvMaretsSortText(currentOption, textCurrent);
        setTvMaretsSortText(previousOption, textPrevious +
                getArrow(previousOption));
    }

    @Override
    public void onSorterSelected(int current) {
        // The dialog opens with the option it is given already checked.
        showDiallog(current);
    }
}
