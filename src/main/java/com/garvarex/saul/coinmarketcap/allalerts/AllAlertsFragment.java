/*
 * Shows every stored alert in one list, grouped under coin-ticker headers, with menu actions to
 * add an alert or delete them all. onCreateView binds the views, builds the adapter around one
 * shared list, then loads the alerts. getAlerts rereads AlertsDB, rebuilds that list in place with
 * headers and notifies the adapter. The list is reloaded after a delete-all, after an activity
 * result of RESULT_OK, and on every resume except the first, which follows the load already done
 * in onCreateView.
 */
package com.garvarex.saul.coinmarketcap.allalerts;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.alertmanager.MyWorkManager;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.allalerts.adapter.RecyclerViewAllAlerts;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.portfolio.searchactivity.SearchActivity;

import java.util.ArrayList;

public class AllAlertsFragment extends Fragment {

    //RECYCLER VIEW
    private RecyclerView rvAlerts;
    /**
     * Mixed list shared by reference with the adapter: String entries are ticker headers and
     * AlertsEntity entries are alerts. It is created once in setUpRecycler and afterwards only
     * cleared and refilled, so the adapter keeps seeing the current data.
     */
    private ArrayList<Object> alertsArray;
    private RecyclerViewAllAlerts alertsAdapter;
    private TextView tvNoAlerts;

    //OTHER VARIABLES
    private boolean firstTime = true;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_alerts, container, false);
        initViews(view);
        setHasOptionsMenu(true);
        // Must run before getAlerts, because it creates the alertsArray that addCategories clears
        // and fills.
        setUpRecycler();
        getAlerts();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_alerts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_add_alert:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("called_from", 1);
                startActivity(intent);
                break;
            case R.id.action_delete_alerts:
                // The confirm dialog appears only when the list has at least one row; with a null
                // or empty list the item does nothing.
                if (alertsArray != null && alertsArray.size() > 0) {
                    showAlertDialog();
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showAlertDialog() {
        MyAlertDialog dialog = new MyAlertDialog(getContext(), R.string.action_delete_alerts, R.string.delete_all_alerts_sure);
        dialog.setPossiteButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes the stored alerts, cancels the work scheduled through MyWorkManager,
                // then reloads so the list empties and the no-alerts text shows.
                new AlertsDB(getContext()).deleteAll();
                MyWorkManager.cancel();
                getAlerts();
            }
        });
        dialog.setNegativeButton(R.string.no, null);
        dialog.showAlertDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked, so any successful result triggers a reload.
        if (resultCode == Activity.RESULT_OK) {
            getAlerts();
        }
    }

    @Override
    public void onResume() {
        if (!firstTime) {
            getAlerts();
        }
        firstTime = false;
        super.onResume();
    }

    private void getAlerts() {
        AlertsDB alertsDB = new AlertsDB(getContext());
        ArrayList<AlertsEntity> alertsEntities = alertsDB.getAllAlertsDetailsOrdered();
        addCategories(alertsEntities);
        upDateRecycler();
    }

    /**
     * A header is inserted whenever an entity's ticker differs from the previous one, so grouping
     * is correct only when equal tickers arrive next to each other. Tickers BTC, BTC, ETH give
     * [BTC, e1, e2, ETH, e3], while BTC, ETH, BTC would produce two BTC headers.
     */
    private void addCategories(ArrayList<AlertsEntity> entities) {
        alertsArray.clear();
        String coinName = null;

        for (AlertsEntity entity : entities) {
            String coinTicker = entity.getCoinTicker();
            // The first entity always opens a new header.
            if (coinName == null) {
                alertsArray.add(coinTicker);
                alertsArray.add(entity);
                coinName = coinTicker;
            } else {
                if (coinName.equals(coinTicker)) {
                    alertsArray.add(entity);
                } else {
                    alertsArray.add(coinTicker);
                    alertsArray.add(entity);
                    coinName = coinTicker;
                }
            }
        }
    }

    private void upDateRecycler() {
        // Needed because the list was changed in place rather than replaced.
        alertsAdapter.notifyDataSetChanged();
        chechArray();
    }

    private void setUpRecycler() {
        rvAlerts.setHasFixedSize(true);
        rvAlerts.setLayoutManager(new LinearLayoutManager(getContext()));
        alertsArray = new ArrayList<>();
        alertsAdapter = new RecyclerViewAllAlerts(alertsArray);
        rvAlerts.setAdapter(alertsAdapter);
    }

    private void initViews(View view) {
        rvAlerts = view.findViewById(R.id.rvAlerts);
        tvNoAlerts = view.findViewById(R.id.tvNoAlerts);
    }

    /**
     * The empty-state text shows only when the list has no rows; INVISIBLE keeps its layout space
     * when hidden.
     */
    private void chechArray() {
        if (alertsArray.size() > 0) {
            tvNoAlerts.setVisibility(View.INVISIBLE);
        } else {
            tvNoAlerts.setVisibility(View.VISIBLE);
        }
    }

}
