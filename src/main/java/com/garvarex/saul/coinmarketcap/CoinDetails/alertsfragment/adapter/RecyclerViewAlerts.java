/*
 * Binds a list of alert entities to cards in a RecyclerView. Each card shows the pair, the above
 * and below thresholds, the exchange id, the alert mode, and a switch that only displays whether
 * the alert is active. The adapter keeps the list it was given rather than a copy, so the caller's
 * later changes show after a notify call.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

/**
 * The alerts of one coin, one card each: pair, thresholds, exchange, mode and whether it is on.
 */
public class RecyclerViewAlerts extends RecyclerView.Adapter<RecyclerViewAlerts.AlertsViewHolder> {

    private ArrayList<AlertsEntity> alertsArray;
    private Context context;

    public RecyclerViewAlerts(ArrayList<AlertsEntity> alertsArray, Context context) {
        this.alertsArray = alertsArray;
        this.context = context;
    }

    @NonNull
    @Override
    public AlertsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the card the RecyclerView's
        // layout params without adding it to the parent twice.
        View v = LayoutInflater.from(context).inflate(R.layout.card_view_alerts, parent, false);
        return new AlertsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull AlertsViewHolder holder, int position) {
        AlertsEntity alertsEntity = alertsArray.get(position);
        // Percent alerts get a % suffix; the text "null" marks an unset bound.
        String percen = alertsEntity.isByPrice() ? "" : "%";
        // getPriceAbove and getPriceBelow must not return null, because an unset bound is the
        // string "null"; a real null would throw here.
        String priceAbove = alertsEntity.getPriceAbove().equals("null") ? "" : "≥ " + ConversionCientifica.convertNumberByDecimasls(alertsEntity.getPriceAbove()) + percen;
        String priceBelow = alertsEntity.getPriceBelow().equals("null") ? "" : "≤ " + ConversionCientifica.convertNumberByDecimasls(alertsEntity.getPriceBelow()) + percen;
        // With only the above bound set, priceBelow is "", the separator stays empty and the card
        // shows a single "≥" line. With both bounds set, a newline puts "≤" on a second line.
        String separador = (priceAbove.equals("") || priceBelow.equals("")) ? "" : "\n";

        holder.tvAlertsPair.setText(alertsEntity.getPair());
        holder.tvAlertsPrice.setText(priceAbove + separador + priceBelow);
        holder.swAlert.setChecked(alertsEntity.isActive());
        // getExchange() must be non-null for every alert, or binding throws.
        holder.tvExchange.setText(alertsEntity.getExchange().getExchangeId());
        // setText takes a string resource id here, so the label follows the app's language.
        holder.tvAlertMode.setText(alertsEntity.isPersistent() ? R.string.alert_mode_persistent : R.string.alert_mode_one_shot);
    }

    @Override
    public int getItemCount() {
        return alertsArray.size();
    }

    public class AlertsViewHolder extends RecyclerView.ViewHolder {

        private TextView tvAlertsPair, tvAlertsPrice, tvExchange, tvAlertMode;
        private SwitchCompat swAlert;

        public AlertsViewHolder(@NonNull View itemView) {
            super(itemView);
            tvAlertsPair = itemView.findViewById(R.id.tvAlertsPair);
            tvAlertsPrice = itemView.findViewById(R.id.tvAlertsPrice);
            tvExchange = itemView.findViewById(R.id.tvExchange);
            tvAlertMode = itemView.findViewById(R.id.tvAlertMode);
            swAlert = itemView.findViewById(R.id.swAlert);
            // Shows the state only; alerts are switched from the alerts screens.
            swAlert.setClickable(false);
        }
    }
}
