/*
 * Shows a searchable RecyclerView of either coins or currencies and reports the user's pick to a
 * ListingListener. The host must call setCoinsList and setListener before the view is created and
 * resumed, because onCreateView hands the list to the adapter and onResume calls the listener.
 * Entries are told apart by runtime type: CoinpaprikaSimpleEntity values are coins, and String
 * values are currencies whose code is the text before the first hyphen and whose name follows it.
 * Typing in the search view filters the same list and passes the matches to the adapter.
 */
package com.garvarex.saul.coinmarketcap.converter.listingfragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.converter.listingfragment.adapter.RecyclerViewListing;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class ListingFragment extends Fragment implements RecyclerViewListing.ItemListener,
        SearchView.OnQueryTextListener {
    /**
     * Never changed by filtering. An empty query matches every entry, because contains("") is
     * true, so clearing the search restores the full list.
     */
    private ArrayList<Object> coinsList;
    private ListingListener listener;
    private RecyclerViewListing adapter;
    private RecyclerView rvListing;

    public ListingFragment() {
        // Required empty public constructor
    }

    private void initViews(View view) {
        rvListing = view.findViewById(R.id.rvListing);
    }

    private void setUpRecycler() {
        rvListing.setHasFixedSize(true);
        rvListing.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new RecyclerViewListing(coinsList, getContext(), this);
        rvListing.setAdapter(adapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.navigation, menu);
        SearchView searchView;
        // The search menu item's action view must be a SearchView for this cast to succeed.
        searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_coin));
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_listing, container, false);
        initViews(view);
        setUpRecycler();
        // Without this call the fragment's onCreateOptionsMenu would not be invoked, and no search
        // box would appear.
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onItemClicked(Object item) {
        if (item instanceof CoinpaprikaSimpleEntity) {
            CoinpaprikaSimpleEntity coin = (CoinpaprikaSimpleEntity) item;
            listener.onCoinSelected(coin.getId(), coin.getSymbol());
        } else if (item instanceof String) {
            String currency = (String) item;
            // Sends only the code before the first hyphen, so "EUR-Euro" yields "EUR". Each
            // currency string must contain a hyphen.
            listener.onCurrencySelected(currency.substring(0, currency.indexOf("-")));
        }
        // Runs after every click, including one on an entry of neither type.
        listener.onFragmentDestroyed();
    }

    @Override
    public boolean onQueryTextChange(String query) {
        // Both the query and each name are lowercased, which makes the match case-insensitive.
        query = query.toLowerCase();
        ArrayList<Object> filteredList = new ArrayList<>();
        for (int i = 0; i < coinsList.size(); i++) {
            if (coinsList.get(i) instanceof CoinpaprikaSimpleEntity) {
                CoinpaprikaSimpleEntity coin = (CoinpaprikaSimpleEntity) coinsList.get(i);
                final String fullName = coin.getName().toLowerCase();
                final String symbolName = coin.getSymbol().toLowerCase();
                if (fullName.contains(query) || symbolName.contains(query)) {
                    filteredList.add(coin);
                }
            } else if (coinsList.get(i) instanceof String) {
                String currency = (String) coinsList.get(i);
                // info[1] is only the piece between the first and second hyphens, and at least one
                // hyphen is required.
                String[] info = currency.split("-");
                final String currencyCodeName = info[0].toLowerCase();
                final String currencyFullName = info[1].toLowerCase();
                if (currencyFullName.contains(query) || currencyCodeName.contains(query)) {
                    filteredList.add(currency);
                }
            }
        }
        adapter.setFilter(filteredList);
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String queryText) {
        // Filtering already happens on each keystroke, so submit is left to the default handling.
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fires on every resume, not only the first, so the listener may be told more than once.
        listener.onFragmentCreated();
    }

    public void setCoinsList(ArrayList<Object> coinsList) {
        this.coinsList = coinsList;
    }

    public void setListener(ListingListener listener) {
        this.listener = listener;
    }

    public interface ListingListener {
        void onFragmentCreated();

        void onFragmentDestroyed();

        void onCoinSelected(String coinId, String coinSymbol);

        void onCurrencySelected(String currencyChoosed);
    }
}
