package com.garvarex.saul.coinmarketcap.exchanges.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.exchanges.ExchangesPresenter;
import com.garvarex.saul.coinmarketcap.exchanges.ExchangesPresenterI;
import com.garvarex.saul.coinmarketcap.exchanges.adapter.RecyclerViewExchanges;

import java.util.ArrayList;

/**
 * The list of exchanges with their 24 h volume in the currency picked in the spinner; sorted,
 * searched, and a tap opens the exchange's pairs.
 */
public class ExchangesFragment extends Fragment implements ExchangesView, SearchView.OnQueryTextListener {

    private RecyclerViewExchanges exchangesAdapter;
    private ExchangesPresenterI exchangesPresenter;
    private SwipeRefreshLayout srExchanges;
    private TextView tvSortBy;

    private void initViews(View view) {
        srExchanges = view.findViewById(R.id.srExchanges);
        tvSortBy = view.findViewById(R.id.tvSortBy);
        RecyclerView rvExchanges = view.findViewById(R.id.rvExchanges);
        rvExchanges.setLayoutManager(new LinearLayoutManager(getContext()));
        exchangesAdapter = new RecyclerViewExchanges(getContext(), new ArrayList<CoingeckoExchangeSimpleEntity>());
        rvExchanges.setAdapter(exchangesAdapter);

        srExchanges.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                exchangesPresenter.onExchangesRequested();
            }
        });

        // The first selection (USD) fires on layout and starts the first request.
        Spinner spCurrency = view.findViewById(R.id.spCurrency);
        spCurrency.setAdapter(ArrayAdapter.createFromResource(getContext(), R.array.chart_currencies_array,
                android.R.layout.simple_spinner_dropdown_item));
        spCurrency.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                String currency = parent.getItemAtPosition(position).toString();
                exchangesAdapter.setCurrency(currency);
                exchangesPresenter.onCurrencyChanged(currency);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchanges, container, false);
        exchangesPresenter = new ExchangesPresenter(this, new InternetUtils(getContext()));
        exchangesPresenter.onCreate();
        initViews(view);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        if (exchangesPresenter != null) exchangesPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_exchanges, menu);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        searchView.setOnQueryTextListener(this);
        searchView.setQueryHint(getString(R.string.search_exchange));
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_sort) exchangesPresenter.onViewClicked(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        exchangesPresenter.onQueryTextChanged(newText);
        return true;
    }

    @Override
    public void onErrorOcurred(int errorCode) {
        GeneralUtils.showToast(getContext(), errorCode);
    }

    @Override
    public void onExchangesReceived(ArrayList<CoingeckoExchangeSimpleEntity> exchanges) {
        exchangesAdapter.setFilter(exchanges);
    }

    @Override
    public void onRequestFinished() {
        srExchanges.setRefreshing(false);
    }

    @Override
    public void onRequestStarted() {
        srExchanges.setRefreshing(true);
    }

    @Override
    public void onSorterOptionChanged(int option) {
        tvSortBy.setText(getResources().getStringArray(R.array.array_sort_exchanges)[option]);
    }

    @Override
    public void onSorterSelected(int option) {
        MyAlertDialog dialog = new MyAlertDialog(getContext(), getString(R.string.sort_by));
        dialog.setSingleChoiceItems(R.array.array_sort_exchanges, option, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exchangesPresenter.onSortOptionChanged(which);
                dialog.dismiss();
            }
        });
        dialog.showAlertDialog();
    }
}
