/*
 * Binds a list of exchange market entries into card rows for a RecyclerView, showing rank,
 * exchange name, pair, two volumes and two prices formatted through ConversionCientifica. The list
 * lives in pairsArray, which both onBindViewHolder and the row click handler read by position, so
 * setFilter is the way to swap the contents: it copies the new list and refreshes every row.
 * Tapping a row opens a CoinGecko exchange page for that row's market id through the browser
 * helper, using the adapter's context.
 */
package com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.R;

import java.util.ArrayList;

public class RecyclerViewExchangesDetails extends RecyclerView.Adapter<RecyclerViewExchangesDetails.ViewHolderExchangesDetails>{

    /**
     * Held by reference from the constructor until setFilter replaces it with the adapter's own
     * copy, so until then the caller's list is the one shown.
     */
    private ArrayList<CoingeckoExchangeEntity> pairsArray;
    /**
     * Used by goToLink to start the browser and passed to every format call in onBindViewHolder.
     */
    private Context context;

    public class ViewHolderExchangesDetails extends RecyclerView.ViewHolder  implements View.OnClickListener{


        private TextView tvMarketRank, tvMarketExchange, tvMarketPair, tvMarketVolume, tvMarketVolume2, tvMarketPrice
        ,tvMarketPrice2;

        public ViewHolderExchangesDetails(View itemView) {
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

        private void goToLink(String url){
            new MyWebBrowser().startBrowser(context, url);
        }

        @Override
        public void onClick(View view) {
            // NO_POSITION means the row is no longer tied to an adapter item, for example during a
            // data-set change; the click is then ignored instead of indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // The page is built from the row's market id, so each row links to the exchange it
            // lists rather than to the pair.
            goToLink("https://www.coingecko.com/en/exchanges/"+pairsArray.get(position).getMarket().getId());
        }
    }

    public RecyclerViewExchangesDetails(Context context, ArrayList<CoingeckoExchangeEntity> pairsArray) {
        this.context = context;
        this.pairsArray = pairsArray;
    }

    @Override
    public int getItemCount() {
        return pairsArray.size();
    }

    /**
     * Copies arrayFilter into a fresh list, so later changes to the caller's list don't reach the
     * adapter. notifyDataSetChanged then rebinds all rows, because items may have been added,
     * removed or reordered.
     */
    public void setFilter(ArrayList<CoingeckoExchangeEntity> arrayFilter) {
        pairsArray = new ArrayList<>();
        pairsArray.addAll(arrayFilter);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolderExchangesDetails viewHolderCoinMetadata, int position) {

        CoingeckoExchangeEntity coinPair = pairsArray.get(position);

        viewHolderCoinMetadata.tvMarketRank.setText(coinPair.getRank());
        viewHolderCoinMetadata.tvMarketExchange.setText(coinPair.getCoinName());
        viewHolderCoinMetadata.tvMarketPair.setText(coinPair.getPair());

        String currency = coinPair.getTarget();

        ConversionCientifica conversionCientifica = new ConversionCientifica();

        // Records the pair's base and target in Crashlytics before any parsing, so a crash while
        // formatting this row is reported together with the pair that caused it.
        FirebaseCrashlytics.getInstance().setCustomKey("base", coinPair.getBase());
        FirebaseCrashlytics.getInstance().setCustomKey("target", coinPair.getTarget());

        // Volume in USD, parsed from the converted volume string and formatted as USD.
        viewHolderCoinMetadata.tvMarketVolume.setText(conversionCientifica
                .fromStringToDouble(coinPair.getConvertedVolume().getUsd())
                .format("USD", context)
                .addSymbol("USD")
                .getValString());
        
        // The same converter is reused: setVal replaces its value with the raw volume, which is
        // then formatted in the target currency and tagged with the base ticker.
        conversionCientifica.setVal(coinPair.getVolume());
        
        viewHolderCoinMetadata.tvMarketVolume2.setText(conversionCientifica
                .format(currency, context)
                .addTicker(coinPair.getBase())
                .getValString());

        // Last price in the target currency, shown with that currency's symbol.
        conversionCientifica.setVal(coinPair.getLastPrice());
        
        viewHolderCoinMetadata.tvMarketPrice.setText(conversionCientifica
                .format(currency, context)
                .addSymbol(currency)
                .getValString());
        
        String toText = "";
        // The second price line shows a different reference. Any target containing "USD", for
        // example "USD" or "USDT", gets the BTC-converted price; every other target, such as
        // "EUR", gets the USD-converted price.
        if(currency.contains("USD")){
            toText = conversionCientifica
                    .fromStringToDouble(coinPair.getConvertedLastPrice().getBtc())
                    .format("BTC", context)
                    .addTicker("BTC")
                    .getValString();
        }else{
            toText = conversionCientifica
                    .fromStringToDouble(coinPair.getConvertedLastPrice().getUsd())
                    .format("USD", context)
                    .addTicker("USD")
                    .getValString();
        }

        viewHolderCoinMetadata.tvMarketPrice2.setText(toText);
    }

    @Override
    public ViewHolderExchangesDetails onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the parent for layout params but not attached (false), since
        // RecyclerView attaches row views itself.
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.card_view_markets, viewGroup, false);
        
        return new ViewHolderExchangesDetails(itemView);
    }
}
