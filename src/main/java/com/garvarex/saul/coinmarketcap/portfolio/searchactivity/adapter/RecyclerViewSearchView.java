/*
 * Binds coin entities to search rows showing the name, the symbol and an icon loaded through
 * Glide, and turns a tap into the next screen. The list starts as the activity's own list, and
 * setFilter swaps it for a private copy. The calledFrom value given at construction decides what a
 * tap does: the alert flow opens AddAlertActivity, and the portfolio flow opens AddFiatActivity
 * for the fiat row or AddTransactionActivity for a coin. The context must be an Activity, since
 * results are requested through it.
 */
package com.garvarex.saul.coinmarketcap.portfolio.searchactivity.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui.AddAlertActivity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.ui.AddFiatActivity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.ui.AddTransactionActivity;
import com.garvarex.saul.coinmarketcap.portfolio.searchactivity.SearchActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class RecyclerViewSearchView extends RecyclerView.Adapter<RecyclerViewSearchView.SearchViewHolder>{
    private ArrayList<CoinPaEntity> coinsArray;
    private Context context;
    private int calledFrom;
    public class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivCoinIcon;
        private TextView tvCoinName;
        private TextView tvCoinSymbol;

        public SearchViewHolder(View itemView) {
            super(itemView);
            tvCoinSymbol = (TextView) itemView.findViewById(R.id.tvCoinSymbol);
            tvCoinName = (TextView) itemView.findViewById(R.id.tvCoinName);
            ivCoinIcon = (ImageView) itemView.findViewById(R.id.ivCoinIcon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 when the row is no longer bound to a position, so
            // there is no entity to open and the user is asked to try again.
            int adapterPosition = getAdapterPosition();
            if (adapterPosition == -1) {
                //unknown error
                GeneralUtils.showToast(context, R.string.try_again);
                return;
            }
            // The alert screen gets only the id and symbol, inside a nested bundle under "bundle",
            // and is started for a result with request code 10.
            if (calledFrom == SearchActivity.STARTED_FROM_ALL_ALERTS) {
                Intent intent = new Intent(context, AddAlertActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("idCoin", coinsArray.get(adapterPosition).getId());
                bundle.putString("coinSymbol", coinsArray.get(adapterPosition).getSymbol());
                intent.putExtra("bundle", bundle);
                ((Activity) context).startActivityForResult(intent, 10);
            } else if (calledFrom == SearchActivity.STARTED_FROM_PORTFOLIO) {
                // The fiat row built in onQueryTextChange opens AddFiatActivity with no extras and
                // no result; any other coin is passed whole, which needs CoinPaEntity to be
                // Serializable for the cast, with request code 1.
                if (coinsArray.get(adapterPosition).isFiat()) {
                    Intent intent = new Intent(context, AddFiatActivity.class);
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, AddTransactionActivity.class);
                    intent.putExtra("coinObject", (Serializable) coinsArray.get(adapterPosition));
                    ((Activity) context).startActivityForResult(intent, 1);
                }
            }
        }
    }


    /**
     * calledfrom should be one of SearchActivity's STARTED_FROM constants; with any other value, a
     * tap opens nothing.
     */
    public RecyclerViewSearchView(ArrayList<CoinPaEntity> coinsArray, Context context, int calledfrom) {
        this.coinsArray = coinsArray;
        this.context = context;
        this.calledFrom = calledfrom;
    }

    @Override
    public RecyclerViewSearchView.SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_search, parent, false);
        RecyclerViewSearchView.SearchViewHolder rvHolder = new RecyclerViewSearchView.SearchViewHolder(v);
        return rvHolder;
    }

    @Override
    public int getItemCount() {
        return coinsArray.size();
    }

    /**
     * Copies the given list into a new one instead of keeping it, so later changes to the caller's
     * list, including coinsArray in SearchActivity, no longer reach the adapter until the next
     * call.
     */
    public void setFilter(ArrayList<CoinPaEntity> coinPaEntitieArray) {
        coinsArray = new ArrayList<>();
        coinsArray.addAll(coinPaEntitieArray);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerViewSearchView.SearchViewHolder holder, int position) {

        CoinPaEntity coinPaEntity = coinsArray.get(position);

        holder.tvCoinName.setText(coinPaEntity.getName());
        holder.tvCoinSymbol.setText(coinPaEntity.getSymbol());
        // The icon URL is built from the coin id alone.
        ImageUtils.useGlide(holder.ivCoinIcon, ImageUtils.createCoinImageUrl(coinPaEntity.getId()));

    }
}
