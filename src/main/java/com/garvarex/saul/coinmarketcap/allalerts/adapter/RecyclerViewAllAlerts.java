/*
 * Adapter for the grouped alerts list: String items render as category headers and AlertsEntity
 * items as alert cards. getItemViewType picks the layout from the item's runtime type, and
 * onCreateViewHolder and onBindViewHolder use that type to create and cast the matching holder. On
 * an alert card, tapping the switch writes the new active state to AlertsDB and may start or
 * cancel MyWorkManager. Tapping elsewhere on the card opens AddAlertActivity for that alert with
 * request code 10.
 */
package com.garvarex.saul.coinmarketcap.allalerts.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui.AddAlertActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.alertmanager.MyWorkManager;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import java.util.ArrayList;

public class RecyclerViewAllAlerts extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The same list instance the fragment fills, so changes appear after the fragment calls
     * notifyDataSetChanged.
     */
    private ArrayList<Object> alertsArray;
    /**
     * View type for header rows. Every other item returns 10, which onCreateViewHolder treats as
     * an alert card because it only tests inequality with this value.
     */
    private final int CATEGORY_LAYOUT = 0;

    public RecyclerViewAllAlerts(ArrayList<Object> alertsArray) {
        this.alertsArray = alertsArray;
    }

    @Override
    public int getItemViewType(int position) {
        // Items are expected to be String or AlertsEntity; any other type is classed as an alert
        // and fails at the cast in onBindViewHolder.
        if (alertsArray.get(position) instanceof String) {
            return CATEGORY_LAYOUT;
        } else {
            return 10;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v;
        if (viewType != CATEGORY_LAYOUT) {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_alerts, parent, false);
            return new ViewHolderAllAlerts(v);
        } else {
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category, parent, false);
            return new ViewHolderItemCategory(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == CATEGORY_LAYOUT) {
            ViewHolderItemCategory viewHolderItemCategory = (ViewHolderItemCategory) holder;
            String category = (String) alertsArray.get(position);
            viewHolderItemCategory.tvCategory.setText(category);
        } else {
            ViewHolderAllAlerts viewHolder = (ViewHolderAllAlerts) holder;
            AlertsEntity alertsEntity = (AlertsEntity) alertsArray.get(position);
            // Thresholds are stored as text, and the string "null" means no bound on that side. A
            // newline separates the two bounds only when both exist. For example, a percent alert
            // with above "5" and below "2" shows "≥ X%", a newline, then "≤ Y%", where X and Y are
            // the converted values; with below "null" only the first part shows.
            String percen = alertsEntity.isByPrice() ? "" : "%";
            String priceAbove = alertsEntity.getPriceAbove().equals("null") ? "" : "≥ " + ConversionCientifica.convertNumberByDecimasls(alertsEntity.getPriceAbove()) + percen;
            String priceBelow = alertsEntity.getPriceBelow().equals("null") ? "" : "≤ " + ConversionCientifica.convertNumberByDecimasls(alertsEntity.getPriceBelow()) + percen;
            String separador = (priceAbove.equals("") || priceBelow.equals("")) ? "" : "\n";

            viewHolder.tvAlertsPair.setText(alertsEntity.getPair());
            viewHolder.tvAlertsPrice.setText(priceAbove + separador + priceBelow);
            viewHolder.swAlert.setChecked(alertsEntity.isActive());
            viewHolder.tvExchange.setText(alertsEntity.getExchange().getExchangeId());
            if (alertsEntity.isPersistent()) {
                viewHolder.tvAlertMode.setText(R.string.alert_mode_persistent);
            } else {
                viewHolder.tvAlertMode.setText(R.string.alert_mode_one_shot);
            }
        }
    }
    

    @Override
    public int getItemCount() {
        return alertsArray.size();
    }

    public class ViewHolderAllAlerts extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvAlertsPair, tvAlertsPrice, tvExchange;
        private SwitchCompat swAlert;
        private TextView tvAlertMode;

        public ViewHolderAllAlerts(@NonNull View itemView) {
            super(itemView);
            tvAlertsPair = itemView.findViewById(R.id.tvAlertsPair);
            tvAlertsPrice = itemView.findViewById(R.id.tvAlertsPrice);
            tvExchange = itemView.findViewById(R.id.tvExchange);
            tvAlertMode = itemView.findViewById(R.id.tvAlertMode);
            swAlert = itemView.findViewById(R.id.swAlert);
            swAlert.setOnClickListener(this);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The switch and the card body share this listener and are told apart by view id.
            if (v.getId() == swAlert.getId()) {
                AlertsDB alertsDB = new AlertsDB(v.getContext());
                // The switch has already toggled when its click listener runs, so isChecked gives
                // the new state.
                boolean state = swAlert.isChecked();
                int idAlert = ((AlertsEntity) alertsArray.get(getAdapterPosition())).getId();
                alertsDB.changeAlertState(idAlert, state);
                // Uses the count from getAllAlertDetails taken after the update. Enabling when
                // that count is 1 creates the work, and disabling when it is 0 cancels it; any
                // other count leaves the schedule as it is.
                int currentAlerts = alertsDB.getAllAlertDetails().size();
                if (state && currentAlerts == 1) {
                    MyWorkManager.create();
                } else if (!state && currentAlerts == 0) {
                    MyWorkManager.cancel();
                }
            } else {
                AlertsEntity alertsEntity = (AlertsEntity) alertsArray.get(getAdapterPosition());
                String pair = alertsEntity.getPair();
                Intent intent = new Intent(v.getContext(), AddAlertActivity.class);
                // The coin symbol is the text before the first "/", so "BTC/USD" gives "BTC". A
                // pair without "/" makes indexOf return -1, and substring then throws.
                int beginIndex = pair.indexOf("/");
                String idCoin = alertsEntity.getCoinId();
                String coinSymbol = pair.substring(0, beginIndex);
                int idAlert = alertsEntity.getId();
                Bundle bundle = new Bundle();
                bundle.putString("idCoin", idCoin);
                bundle.putString("coinSymbol", coinSymbol);
                bundle.putInt("idAlert", idAlert);
                bundle.putString("convert", alertsEntity.getConvert());
                intent.putExtra("bundle", bundle);
                ((Activity) v.getContext()).startActivityForResult(intent, 10);
            }
        }
    }

    public class ViewHolderItemCategory extends RecyclerView.ViewHolder {

        private TextView tvCategory;

        public ViewHolderItemCategory(@NonNull View itemView) {
            super(itemView);
            tvCategory = itemView.findViewById(R.id.tvCategory);
        }
    }
}
