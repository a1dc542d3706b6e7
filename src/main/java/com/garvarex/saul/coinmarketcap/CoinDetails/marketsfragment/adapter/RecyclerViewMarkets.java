/*
 * Binds a list of exchange market entries to card rows, one card per market, showing rank,
 * exchange name, pair, two volume figures and two price figures. The fragment passes in its list,
 * a context and a bottom-reached listener. onBindViewHolder formats each row and calls that
 * listener when it binds the last row, so more data can be requested. setFilter swaps in a copy of
 * a filtered list. A tap on a row opens the exchange page for that row's market id in the browser,
 * or shows a toast when the id is missing.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.recyclerbottom.OnBottomReachedListener;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class RecyclerViewMarkets extends RecyclerView.Adapter<RecyclerViewMarkets.MarketsHolder> {

    /**
     * Shared by reference with the caller until setFilter replaces it with a new list; after that,
     * changes made to the caller's list are not seen by this adapter.
     */
    private ArrayList<CoingeckoExchangeEntity> arrayEntities;
    private Context context;
    private OnBottomReachedListener onBottomReachedListener;


    public RecyclerViewMarkets(ArrayList<CoingeckoExchangeEntity> arrayEntities, Context context, OnBottomReachedListener onBottomReachedListener) {

        this.arrayEntities = arrayEntities;
        this.context = context;
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @Override
    public int getItemCount() {

        return arrayEntities.size();
    }

    /**
     * Copies the given list into a fresh ArrayList and redraws every row; an empty list leaves no
     * rows, so nothing is bound and the bottom-reached callback cannot fire until rows come back.
     */
    public void setFilter(ArrayList<CoingeckoExchangeEntity> list) {

        arrayEntities = new ArrayList<>();
        arrayEntities.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * Formats the row at this position; whenever the last position is bound, including when it is
     * scrolled back into view, the bottom listener is called again, always with 0 as its argument.
     */
    @Override
    public void onBindViewHolder(final MarketsHolder holder, final int position) {

        CoingeckoExchangeEntity entity = arrayEntities.get(position);
        String values;

        holder.tvMarketRank.setText(entity.getRank());
        holder.tvMarketExchange.setText(entity.getMarket().getName());
        holder.tvMarketPair.setText(entity.getPair());

        String target = entity.getTarget();
        // One converter is reused for all four figures, each loaded by setVal or
        // fromStringToDouble before it is formatted.
        ConversionCientifica conv = new ConversionCientifica();

        // Volume converted to USD
        values = conv.fromStringToDouble(entity.getConvertedVolume().getUsd())
                .format("USD", context)
                .addSymbol("USD").getValString();
        holder.tvMarketVolume.setText(values);

        // Volume in the base coin
        conv.setVal(entity.getVolume());
        values = conv.format(target, context).addTicker(entity.getBase()).getValString();
        holder.tvMarketVolume2.setText(values);

        // Last price in the target currency
        conv.setVal(entity.getLastPrice());
        values = conv.format(target, context)
                .addSymbol(target).getValString();
        holder.tvMarketPrice.setText(values);

        // Last price in BTC for USD pairs, otherwise in USD
        if (target.contains("USD")) {
            values = conv.fromStringToDouble(entity.getConvertedLastPrice().getBtc())
                    .format("BTC", context)
                    .addTicker("BTC").getValString();
        } else {
            values = conv.fromStringToDouble(entity.getConvertedLastPrice().getUsd())
                    .format("USD", context)
                    .addTicker("USD").getValString();
        }
        holder.tvMarketPrice2.setText(values);

        // Request more markets if bottom reached
        if (position == (arrayEntities.size() - 1)) onBottomReachedListener.onBottomReached(0);

    }


    @Override
    public MarketsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_markets, parent, false);
        return new MarketsHolder(view);
    }

    public class MarketsHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvMarketRank;
        private TextView tvMarketExchange;
        private TextView tvMarketPair;
        private TextView tvMarketVolume;
        private TextView tvMarketVolume2;
        private TextView tvMarketPrice;
        private TextView tvMarketPrice2;


        public MarketsHolder(View itemView) {

            super(itemView);


            tvMarketRank = (TextView) itemView.findViewById(R.id.tvMarketRank);
            tvMarketExchange = (TextView) itemView.findViewById(R.id.tvMarketExchange);
            tvMarketPair = (TextView) itemView.findViewById(R.id.tvMarketPair);
            tvMarketVolume = (TextView) itemView.findViewById(R.id.tvMarketVolume);
            tvMarketVolume2 = (TextView) itemView.findViewById(R.id.tvMarketVolume2);
            tvMarketPrice = (TextView) itemView.findViewById(R.id.tvMarketPrice);
            tvMarketPrice2 = (TextView) itemView.findViewById(R.id.tvMarketPrice2);

            itemView.setOnClickListener(this);

        }

        private void goToLink(String URL) {

            MyWebBrowser wb = new MyWebBrowser();
            wb.startBrowser(context, URL);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row has no adapter position, for example during
            // removal or a pending layout, so the tap is ignored rather than indexing the list
            // with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            String idExchange = arrayEntities.get(position).getMarket().getId();

            // Both a null and an empty id lead to the toast; otherwise the id is appended to the
            // exchange page path.
            if (idExchange == null || idExchange.isEmpty()) {
                GeneralUtils.showToast(context, R.string.no_exchange_link, Toast.LENGTH_SHORT);
            } else {
                goToLink("https://www.coingecko.com/en/exchanges/" + idExchange);
            }
        }
    }
}
