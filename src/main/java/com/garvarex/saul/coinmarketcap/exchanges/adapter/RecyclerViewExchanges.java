/*
 * RecyclerView adapter that draws each exchange as a card with name, country, formatted volume,
 * icon, trading-incentives marker and a collapsible description. The volume uses the currency set
 * through setCurrency: BTC volume for "BTC", and the converted volume otherwise. Tapping a row
 * opens ExchangesDetailsActivity with the exchange's name, id and url, while tapping the
 * incentives icon shows an explanatory dialog. setFilter swaps in a copy of a new list and redraws
 * every row.
 */
package com.garvarex.saul.coinmarketcap.exchanges.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui.ExchangesDetailsActivity;

import java.util.ArrayList;

public class RecyclerViewExchanges extends RecyclerView.Adapter<RecyclerViewExchanges.ViewHolderExchanges> {

    /**
     * Matches the presenter's default currency. setCurrency only stores the value, so rows already
     * drawn keep their old text until the next bind.
     */
    private String currency = "USD";

    private ArrayList<CoingeckoExchangeSimpleEntity> list;
    private Context context;

    public RecyclerViewExchanges(Context context, ArrayList<CoingeckoExchangeSimpleEntity> exchanges) {
        this.context = context;
        this.list = exchanges;
    }

    /**
     * Picks the amount by currency, e.g. "EUR" reads getVolumeConverted and "BTC" reads
     * getVolumeBtc, then formats it for that currency and adds its symbol.
     */
    private String checkForNullVals(CoingeckoExchangeSimpleEntity entity) {
        double amount = currency.equals("BTC") ? entity.getVolumeBtc() : entity.getVolumeConverted();

        ConversionCientifica conversion = new ConversionCientifica();
        conversion.setVal(amount);
        return conversion.format(currency, context).addSymbol(currency).getValString();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        // The constructor stores the caller's list as is, so it must be non-null.
        return list.size();
    }

    /**
     * cambia la moneda en la que se muestra el volumen
     */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Copying into a fresh ArrayList means later changes to the caller's list do not change the
     * rows shown.
     */
    public void setFilter(ArrayList<CoingeckoExchangeSimpleEntity> newList) {
        list = new ArrayList<>();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHolderExchanges holder, int position) {
        final CoingeckoExchangeSimpleEntity entity = list.get(position);
        holder.tvName.setText(entity.getName());
        holder.tvCountry.setText(entity.getCountry());
        holder.tvVolVal.setText(checkForNullVals(entity));
        holder.tvDescription.setText(entity.getDescription());
        // Holders are recycled, so every bind resets the description to collapsed with a down
        // arrow; otherwise a row could inherit an expanded state from another exchange.
        holder.tvDescription.setVisibility(View.GONE);
        holder.ivArrow.setImageResource(R.drawable.ic_arrow_down);
        // icono
        ImageUtils.useGlide(holder.ivIcon, entity.getImage());

        // mostrar u ocultar ícono según tenga trading incentives
        if (entity.isHasTradingIncentives()) holder.ivTradingIncentives.setVisibility(View.VISIBLE);
        else holder.ivTradingIncentives.setVisibility(View.GONE);

        // mostrar u ocultar descripción (texto largo)
        holder.ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The expanded state lives only in the views, so a row scrolled away and rebound
                // collapses again.
                if (holder.tvDescription.getVisibility() == View.GONE) {
                    holder.tvDescription.setVisibility(View.VISIBLE);
                    holder.ivArrow.setImageResource(R.drawable.ic_arrow_up);

                } else {
                    holder.tvDescription.setVisibility(View.GONE);
                    holder.ivArrow.setImageResource(R.drawable.ic_arrow_down);
                }
            }
        });

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewHolderExchanges onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater
                .from(viewGroup.getContext())
                .inflate(R.layout.card_view_exchanges_list, viewGroup, false);

        return new ViewHolderExchanges(itemView);
    }

    /**
     * Inner, not static, so click handling can reach the adapter's context and current list.
     */
    public class ViewHolderExchanges extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName;
        private TextView tvCountry;
        private TextView tvVolVal;
        private TextView tvDescription;
        private ImageView ivTradingIncentives;
        private ImageView ivArrow;
        private ImageView ivIcon;

        public ViewHolderExchanges(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvCountry = (TextView) itemView.findViewById(R.id.tvCountry);
            tvVolVal = (TextView) itemView.findViewById(R.id.tvVolVal);
            tvDescription = (TextView) itemView.findViewById(R.id.tvDescription);
            ivIcon = (ImageView) itemView.findViewById(R.id.ivIcon);
            ivTradingIncentives = (ImageView) itemView.findViewById(R.id.ivTradingIncentives);
            ivArrow = (ImageView) itemView.findViewById(R.id.ivArrow);

            // One listener serves both the row and the incentives icon, and onClick tells them
            // apart by view id.
            itemView.setOnClickListener(this);
            // mostrar más info acerca de "trading incentives"
            ivTradingIncentives.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION means the holder is no longer tied to an item, so the click is dropped.
            if (position == RecyclerView.NO_POSITION) return;

            // Returning here keeps an icon tap from also opening the details screen.
            if (v.getId() == R.id.ivTradingIncentives) {
                MyAlertDialog alert = new MyAlertDialog(context, R.string.trading_incentives_title, R.string.trading_incentives_msg);
                alert.setPossiteButton(R.string.ok, null);
                alert.showAlertDialog();
                return;
            }
            // Position indexes the list current at click time, so after setFilter it refers to the
            // filtered entries.
            CoingeckoExchangeSimpleEntity item = list.get(position);

            // The details activity receives the exchange through these three extra keys.
            Intent intent = new Intent(context, ExchangesDetailsActivity.class);
            intent.putExtra("exchange_name", item.getName());
            intent.putExtra("exchange_id", item.getId());
            intent.putExtra("exchange_website", item.getUrl());

            context.startActivity(intent);
        }
    }
}
