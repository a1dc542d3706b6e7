/*
 * Adapter that shows one card per element of a mixed list, where each element is either a
 * CoinpaprikaSimpleEntity or a currency string of the form symbol-dash-name. onBindViewHolder
 * picks the binding by the element's runtime type. Each row's click hands the raw element back
 * through ItemListener. Binding, item count and clicks all read the same coinsList, which
 * setFilter swaps out before redrawing every row.
 */
package com.garvarex.saul.coinmarketcap.converter.listingfragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.maintenance.entity.CoinpaprikaSimpleEntity;

import java.util.ArrayList;

public class RecyclerViewListing extends RecyclerView.Adapter<RecyclerViewListing.ViewHolderCoinsListed> {

    /**
     * Holds only entities or strings; an element of any other type matches neither branch, so its
     * row keeps whatever the recycled views last showed.
     */
    private ArrayList<Object> coinsList;
    private Context context;
    private RecyclerViewListing.ItemListener listener;

    public RecyclerViewListing(ArrayList<Object> coinsList, Context context, RecyclerViewListing.ItemListener listener) {
        this.coinsList = coinsList;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerViewListing.ViewHolderCoinsListed onCreateViewHolder(ViewGroup viewGroup, int i) {

        // Passing the parent with attachToRoot false applies the card's layout params while
        // leaving attachment to the RecyclerView.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_search, viewGroup, false);
        return new RecyclerViewListing.ViewHolderCoinsListed(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewListing.ViewHolderCoinsListed holder, int position) {
        if (coinsList.get(position) instanceof CoinpaprikaSimpleEntity) {
            // Coinpaprika
            CoinpaprikaSimpleEntity coinpaprikaEntity = (CoinpaprikaSimpleEntity) coinsList.get(position);
            holder.tvCoinName.setText(coinpaprikaEntity.getName());
            holder.tvCoinSymbol.setText(coinpaprikaEntity.getSymbol());
            ImageUtils.useGlide(holder.ivCoinIcon, ImageUtils.createCoinImageUrl(coinpaprikaEntity.getId()));
        } else if (coinsList.get(position) instanceof String) {
            // List of currencies
            String[] currency = ((String) coinsList.get(position)).split("-");
            // Each string needs a dash: "USD-US Dollar" gives symbol "USD" and name "US Dollar";
            // without one, currency[1] throws ArrayIndexOutOfBoundsException.
            holder.tvCoinSymbol.setText(currency[0]);
            holder.tvCoinName.setText(currency[1]);
            // For BTC and ETH the coin image URL is built from the part after the dash; every
            // other symbol gets a currency image URL built from the symbol.
            final String currencyImageUrl;
            // Load the image depending if it is a coin or currency
            if (currency[0].equals("BTC") || currency[0].equals("ETH"))
                currencyImageUrl = ImageUtils.createCoinImageUrl(currency[1]);
            else
                currencyImageUrl = ImageUtils.createCurrencyImageUrl(currency[0]);
            ImageUtils.useGlide(holder.ivCoinIcon, currencyImageUrl);
        }
    }

    @Override
    public int getItemCount() {
        return coinsList.size();
    }

    // Change the list filtered

    public void setFilter(final ArrayList<Object> listFiltered) {
        // A new list replaces the old one, so the list given to the constructor is left untouched
        // and later edits to listFiltered don't reach the adapter.
        coinsList = new ArrayList<>();
        coinsList.addAll(listFiltered);
        // Redraws every row, because the old and new lists share no positions that could be
        // diffed.
        notifyDataSetChanged();
    }

    public interface ItemListener {
        /**
         * @param object Communicate when an object on the coinList has been clicked
         */
        void onItemClicked(Object object);
    }

    /**
     * CardView to show the name of the coinpaprika coin
     */
    public class ViewHolderCoinsListed extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvCoinSymbol;
        private TextView tvCoinName;
        private ImageView ivCoinIcon;

        public ViewHolderCoinsListed(View itemView) {
            super(itemView);
            tvCoinSymbol = itemView.findViewById(R.id.tvCoinSymbol);
            tvCoinName = itemView.findViewById(R.id.tvCoinName);
            ivCoinIcon = itemView.findViewById(R.id.ivCoinIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION comes back while the row is removed or awaiting a layout after the data
            // changed; returning early avoids indexing the list with it.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Passes the element itself, entity or string, so the listener must check its type.
            listener.onItemClicked(coinsList.get(position));
        }
    }
}
