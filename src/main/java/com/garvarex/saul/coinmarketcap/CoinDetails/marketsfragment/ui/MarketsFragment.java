/*
 * Shows the markets of one coin as a searchable, sortable list and drives a presenter that fetches
 * them. onCreateView wires the views, presenter, recycler, menu and swipe refresh, then sends the
 * first request using the coin and currency from the fragment arguments; swipe refresh and
 * reaching the bottom of the list repeat that same request. The presenter answers through the
 * MarketsView methods: new exchanges refill the shared marketArray, links unlock extra menu
 * entries, and sort changes move an arrow between column headers. The search box filters
 * marketArray by exchange name into the adapter without changing marketArray itself.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.MarketsPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.MarketsPresenterI;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.adapter.RecyclerViewMarkets;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;
import com.garvarex.saul.coinmarketcap.Lib.recyclerbottom.OnBottomReachedListener;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class MarketsFragment extends Fragment implements MarketsView, SearchView.OnQueryTextListener {


    /**
     * Null until onLinksReceived; read by the link menu items, which exist only after
     * showLinksMenu turns true.
     */
    private CoingeckoLinksEntity urls;
    private TextView marketsExchange;
    private TextView marketsVolume;
    private TextView marketsPrice;
    private boolean isDarkTheme = false;
    private RecyclerView rvMarkets;
    private LinearLayoutManager llm;
    private TextView tvNoMarkets;
    /**
     * The list the adapter was built with; upDateMarketsArray refills it in place, so the adapter
     * sees new data without being rebuilt.
     */
    private ArrayList<CoingeckoExchangeEntity> marketArray;
    private RecyclerViewMarkets marketsAdapter;
    private MarketsPresenterI marketsPresenter;
    /**
     * Index of the current sort, starting at 0; it is also the preselected item in the sort dialog
     * and the header that currently carries the arrow.
     */
    private int idSortMaket;
    private SwipeRefreshLayout refreshIndicatorMarket;
    private boolean showLinksMenu = false;


    //region ----------- Miscellaneous methods -------------
    private String getArrow(int sortDir) {

        // Ids 0-3 get the up arrow and 4-7 the down arrow, so 2 gives " ⬆" and 6 gives " ⬇".
        String arrow = " ⬆";
        if (sortDir > 3) arrow = " ⬇";
        return arrow;
    }

    private void enableRefresh(boolean enable) {
        refreshIndicatorMarket.setEnabled(enable);
    }

    private void goToLink(String URL) {
        MyWebBrowser wb = new MyWebBrowser();
        wb.startBrowser(getContext(),URL);
    }

    /**
     * Writes text into the header column for the given sort id; an id outside 0-7 changes nothing.
     */
    private void setTvMaretsSortText(int sort, String text) {

        // Sort ids 0-3 are ascending, 4-7 the same columns descending
        switch (sort) {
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
                marketsVolume.setText(text);
                break;

        }

    }

    //endregion
    //region ------- View interface methods -------

    @Override
    public void showError(int resString) {
        showToast(resString);
    }

    /**
     * Catches only NullPointerException and prints its stack trace instead of crashing when the
     * toast cannot be built.
     */
    private void showToast(int ResString) {

        try {
            Toast.makeText(getContext(), getString(ResString), Toast.LENGTH_SHORT).show();
        } catch (NullPointerException IE) {
            IE.printStackTrace();
        }
    }

    @Override
    public void showProgress(boolean show) {
        showRefreshIndicator(show);
    }

    @Override
    public void showTextViewError(boolean show) {
        // Shows either the no-markets text or the swipe layout that holds the list, never both at
        // once.
        tvNoMarkets.setVisibility(show ? View.VISIBLE : View.GONE);
        refreshIndicatorMarket.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    @Override
    public void enableRefreshIndicator(boolean enable) {
        enableRefresh(enable);
    }

    @Override
    public void onExchangesReceived(ArrayList<CoingeckoExchangeEntity> marketsNewEntities) {

        // Refills marketArray first, then tells the adapter to redraw from its list.
        upDateMarketsArray(marketsNewEntities);
        upDateRecycler();
    }

    @Override
    public void onLinksReceived(CoingeckoLinksEntity linksO) {
        // The links are stored before the menu is invalidated, because onCreateOptionsMenu reads
        // urls as soon as showLinksMenu is true.
        urls = linksO;
        showLinksMenu = true;

        try {
            // Makes onCreateOptionsMenu run again so the link items can be added; getActivity is
            // null once the fragment is detached, and the resulting NullPointerException is
            // caught.
            getActivity().invalidateOptionsMenu();
        } catch (NullPointerException Ie) {
            Ie.printStackTrace();
        }

    }

    @Override
    public void setTvMarketSort(int sortMakret) {
        // The old header is reset to its plain label and the new one gets the arrow: going from
        // sort 2 to sort 7 resets the price header and sets the volume header to label 7 plus "
        // ⬇". Both ids must be valid indexes into the string array.
        String oldTXT = getResources().getStringArray(R.array.array_sort_markets_no_format)[idSortMaket];
        String newTXT = getResources().getStringArray(R.array.array_sort_markets_no_format)[sortMakret];
        setTvMaretsSortText(idSortMaket, oldTXT);
        setTvMaretsSortText(sortMakret, newTXT + getArrow(sortMakret));
        // Stored last, since the two calls above still need the previous id.
        idSortMaket = sortMakret;
    }
    //endregion
    //region ------- Presenter methods -------


    private void initPresenter() {

        SharedPreferences prefs = getContext().getSharedPreferences(
                "Preferences", Context.MODE_PRIVATE);

        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        marketsPresenter = new MarketsPresenter(this,connectivityManager,prefs);
    }

    /**
     * Reads the coin and currency from the arguments on every call, so arguments with those keys
     * must be set; the first load, swipe refresh and the bottom callback all send the same pair.
     */
    private void startRequest() {
        String extras = getArguments().getString("coin");
        String currency = getArguments().getString("currencyCountry");
        marketsPresenter.requestMarkets(extras,currency);

    }

    private void startPresenter() {
        marketsPresenter.onCreate();
    }
    //endregion
    //region --------  Setup and helper methods -------
    private void upDateRecycler() {
        marketsAdapter.notifyDataSetChanged();

    }

    /**
     * Cleared and refilled in place rather than reassigned, keeping the same list object the
     * adapter was created with.
     */
    private void upDateMarketsArray(ArrayList<CoingeckoExchangeEntity> list) {

        marketArray.clear();
        marketArray.addAll(list);
    }

    /**
     * Needs llm from initViews; marketArray starts empty, so the list shows no rows until the
     * first response.
     */
    private void setUpRecycler() {

        llm.setOrientation(LinearLayoutManager.VERTICAL);
        this.rvMarkets.setHasFixedSize(true);
        this.rvMarkets.setLayoutManager(llm);
        marketArray = new ArrayList<>();
        marketsAdapter = new RecyclerViewMarkets(marketArray, getContext(), new OnBottomReachedListener() {
            @Override
            public void onBottomReached(int position) {

                // The position argument is ignored; each time the bottom is reached, the same
                // request is sent again.
                startRequest();
            }
        });
        rvMarkets.setAdapter(marketsAdapter);
    }

    private void setUpRefreshListener() {

        refreshIndicatorMarket.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRequest();

            }
        });
    }

    private void showRefreshIndicator(boolean show) {
        refreshIndicatorMarket.setRefreshing(show);
    }

    private void initViews(View view) {

        rvMarkets = (RecyclerView) view.findViewById(R.id.rvMarkets);
        llm = new LinearLayoutManager(getContext());
        tvNoMarkets = (TextView) view.findViewById(R.id.tvNoMarkets);
        marketsExchange = (TextView) view.findViewById(R.id.marketsExchange);
        marketsVolume = (TextView) view.findViewById(R.id.marketsVolume);
        marketsPrice = (TextView) view.findViewById(R.id.marketsPrice);

        refreshIndicatorMarket = (SwipeRefreshLayout) view.findViewById(R.id.refreshIndicatorMarket);
        refreshIndicatorMarket.setColorSchemeResources(android.R.color.holo_blue_light,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // Swipe refresh starts disabled and is turned on only through enableRefreshIndicator.
        enableRefresh(false);
    }


    private void startDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.sort_by));
        // idSortMaket preselects the current choice; picking the same item only closes the dialog,
        // while a new item is saved, applied by the presenter and shown in the headers.
        builder.setSingleChoiceItems(R.array.array_sort_markets, idSortMaket, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (idSortMaket != which) {
                    marketsPresenter.saveMarketSortId(which);
                    marketsPresenter.changeMarketSort(which);
                    setTvMarketSort(which);
                }
                dialog.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }
    //endregion
    //region ------- Fragment Life cycle methods ------
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Order matters: the views come before the recycler, which uses llm, and the presenter is
        // built before startPresenter and startRequest, which call it.
        View view = inflater.inflate(R.layout.fragment_markets, container, false);
        initViews(view);
        initPresenter();
        setUpRecycler();
        setHasOptionsMenu(true);
        setUpRefreshListener();
        startPresenter();

        startRequest();
        return view;
    }

    @Override
    public void onDestroy() {
        // The presenter exists only if onCreateView ran, hence the null check.
        if (marketsPresenter != null) marketsPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Link items are present only when onCreateOptionsMenu kept them, so urls is set whenever
        // one is chosen; each opens the first entry of its list, except reddit, which is a single
        // string.
        if (item.getItemId() == R.id.action_sort) startDialog();

        else if (item.getItemId() == R.id.action_web_site) goToLink(urls.getWebsites().get(0));

        else if (item.getItemId() == R.id.action_bitcointalk) goToLink(urls.getForums().get(0));

        else if (item.getItemId() == R.id.action_reddit) goToLink(urls.getReddit());

        else if (item.getItemId() == R.id.action_explorer) goToLink(urls.getExplorers().get(0));

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Both sides are lower-cased for a case-insensitive match; an empty query matches every
        // entry because every string contains the empty string, which restores the full list.
        newText = newText.toLowerCase();
        ArrayList<CoingeckoExchangeEntity> newEntities = new ArrayList<>();

        // Filters the full marketArray, not the adapter's current rows, so deleting characters
        // widens the result again.
        for (CoingeckoExchangeEntity entity : marketArray) {
            String text1 = entity.getMarket().getName().toLowerCase();

            if (text1.contains(newText)) {
                newEntities.add(entity);
            }
        }
        marketsAdapter.setFilter(newEntities);
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_markets, menu);
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        // Before links arrive, all four link items are removed; afterwards, each is removed only
        // when its source is missing or its first entry is empty.
        if (!showLinksMenu) {
            menu.removeItem(R.id.action_web_site);
            menu.removeItem(R.id.action_bitcointalk);
            menu.removeItem(R.id.action_reddit);
            menu.removeItem(R.id.action_explorer);

        } else {

            if (urls.getWebsites() == null || urls.getWebsites().get(0).equals("")) {
                menu.removeItem(R.id.action_web_site);
            }

            if (urls.getForums() == null || urls.getForums().get(0) == null || urls.getForums().get(0).isEmpty()) {

                menu.removeItem(R.id.action_bitcointalk);
            }
            if (urls.getReddit() == null || urls.getReddit().equals("")) {
                menu.removeItem(R.id.action_reddit);
            }
            if (urls.getExplorers() == null || urls.getExplorers().get(0).equals("")) {
                menu.removeItem(R.id.action_explorer);
            }
        }

        // The search item's action view is a SearchView, and this fragment receives its text
        // changes.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchMenu);

        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_exchange));
        super.onCreateOptionsMenu(menu, inflater);
    }
    //endregion

}
