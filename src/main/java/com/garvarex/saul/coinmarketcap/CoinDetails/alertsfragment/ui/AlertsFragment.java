/*
 * Shows the alerts saved for the coin whose id comes from the fragment argument "idCoin", in a
 * RecyclerView, with a label shown when the list is empty. The options menu opens
 * AddAlertActivity, and the list is reloaded when that activity returns RESULT_OK. The menu can
 * also delete every alert for the coin after a confirmation dialog. After deleting, the fragment
 * cancels the background work in MyWorkManager if AlertsDB's full alert list is empty. All reads
 * go through a new AlertsDB made on each call.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.ui;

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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.adapter.RecyclerViewAlerts;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui.AddAlertActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Lib.alertmanager.MyWorkManager;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import java.util.ArrayList;

public class AlertsFragment extends Fragment {

    /**
     * Passed to startActivityForResult, but onActivityResult checks only the result code, not this
     * value.
     */
    public static final int REQUEST_CODE = 10;
    private RecyclerViewAlerts alertsAdapter;
    private ArrayList<AlertsEntity> alertsArray;
    private RecyclerView rvAlerts;
    private TextView tvNoAlerts;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_alerts, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alerts, container, false);

        initViews(view);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked
        // for this fragment.
        setHasOptionsMenu(true);
        setUpRecycler();
        // getAlerts uses alertsArray, alertsAdapter and tvNoAlerts, so it must run after initViews
        // and setUpRecycler.
        getAlerts();
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_add_alert:
                Intent intent = new Intent(getContext(), AddAlertActivity.class);
                // The fragment's own arguments, including "idCoin", are forwarded to the new
                // activity under the key "bundle".
                intent.putExtra("bundle", getArguments());
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.action_delete_alerts:
                showAlertDialog(R.string.action_delete_alerts, R.string.delete_all_alerts_sure);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews(View view) {
        rvAlerts = view.findViewById(R.id.rvAlerts);
        tvNoAlerts = view.findViewById(R.id.tvNoAlerts);
    }

    private void setUpRecycler() {
        rvAlerts.setHasFixedSize(true);
        rvAlerts.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter keeps this list instance; upDateRecycler refills it in place, so it must
        // never be replaced with a new list.
        alertsArray = new ArrayList<>();
        alertsAdapter = new RecyclerViewAlerts(alertsArray, getContext());
        rvAlerts.setAdapter(alertsAdapter);

    }

    private void showAlertDialog(int title, int message) {

        androidx.appcompat.app.AlertDialog.Builder alertBuilder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        alertBuilder.setMessage(message);
        alertBuilder.setTitle(title);
        alertBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // As in getAlerts, "bitcoin" is the id used when "idCoin" is missing.
                AlertsDB db = new AlertsDB(getContext());
                db.deleteAllAlertsByCoin(getArguments().getString("idCoin", "bitcoin"));
                // The list of all alerts is checked first, and the background work is cancelled
                // only if it is empty. The visible list is then reloaded.
                checkForAlerts(db);
                getAlerts();
            }
        });
        // A null listener means "No" only closes the dialog.
        alertBuilder.setNegativeButton(R.string.no, null);
        alertBuilder.setCancelable(true);
        alertBuilder.create().show();
    }

    private void getAlerts() {

        AlertsDB db = new AlertsDB(getContext());
        upDateRecycler(db.getAllAlertsByCoin(getArguments().getString("idCoin", "bitcoin")));
    }

    /**
     * Clearing and refilling the shared list, then calling notifyDataSetChanged, redraws every
     * row. chechArray then updates the empty label from the new size.
     */
    private void upDateRecycler(ArrayList<AlertsEntity> aList) {
        alertsArray.clear();
        alertsArray.addAll(aList);
        alertsAdapter.notifyDataSetChanged();
        chechArray();
    }

    private void chechArray() {
        if (alertsArray.size() > 0) {
            // INVISIBLE hides the label but keeps its space in the layout.
            tvNoAlerts.setVisibility(View.INVISIBLE);
        } else {
            tvNoAlerts.setVisibility(View.VISIBLE);
        }

    }

    private void checkForAlerts(AlertsDB db) {

        // The work is cancelled only when getAllAlertDetails returns an empty list.
        if (db.getAllAlertDetails().size() < 1) {
            MyWorkManager.cancel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled AddAlertActivity leaves the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            getAlerts();
        }
    }
}
