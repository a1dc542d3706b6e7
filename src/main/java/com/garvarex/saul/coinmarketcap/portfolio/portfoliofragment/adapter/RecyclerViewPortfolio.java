/*
 * Binds a list of portfolio entries to card rows, each showing the pair, the holdings value, the
 * coin quantity, the current price, the profit or loss and an icon. Three display settings (global
 * currency, percentage versus amount profit, BTC versus currency holdings) are fields read only
 * inside onBindViewHolder, so rows already bound keep their old text until they are bound again.
 * The adapter stores the list reference it is given rather than a copy. The nested view holder
 * tints its card on selection and clear, and a tap opens the details screen with that row's entry.
 */
package com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.adapter;

import debug.DebugLog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.portfolio.helper.ItemTouchHelperViewHolder;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliodetailsactivity.ui.PorfolioDetailsActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class RecyclerViewPortfolio extends RecyclerView.Adapter<RecyclerViewPortfolio.PortfolioViewHolder> {

    private ArrayList<PortfolioEntity> portfolioArray;
    private final Context context;
    /**
     * Defaults to "USD" until setGlobalCurrency is called. It supplies only the symbol in the
     * non-BTC holdings branch; the decimal count there still comes from the entry's own currency.
     */
    private String globalCurrency = "USD";
    private boolean showPercentage = false;
    private boolean showHoldingsBtc = false;

    public RecyclerViewPortfolio(Context context, ArrayList<PortfolioEntity> portfolioArray) {
        this.context = context;
        this.portfolioArray = portfolioArray;
    }

    /**
     * Looks up the decimal count for the given currency code, then formats the numeric string with
     * that many decimals, the optional sign and the given symbol.
     */
    private String giveFormatToNumbers(String number, String currency, boolean shouldShowSign, String symbol){
        int decimals = ConversionCientifica.getDecimalsByCurrency(currency);
        return ConversionCientifica.convertNumberByDecimals(number, decimals, shouldShowSign, symbol);
    }

    @Override
    public int getItemCount() {
        return portfolioArray.size();
    }

    public boolean isShowHoldingsBtc() {
        return showHoldingsBtc;
    }

    public boolean isShowPercentage() {
        return showPercentage;
    }

    public void setGlobalCurrency(String globalCurrency) {
        this.globalCurrency = globalCurrency;
    }

    public void setShowHoldingsBtc(boolean showHoldingsBtc){
        this.showHoldingsBtc = showHoldingsBtc;
    }

    public void setShowPercentage(boolean showPercentage) {
        this.showPercentage = showPercentage;
    }

    @Override
    public void onBindViewHolder(PortfolioViewHolder holder, int position) {

        PortfolioEntity entidad = portfolioArray.get(position);
        // Computed once from the profit value and applied to tvProfitLoss in both profit branches.
        // Color.parseColor throws IllegalArgumentException if the returned string is not a
        // parseable color.
        int color = Color.parseColor(ConversionCientifica.converColorString(entidad.getProfits()));
        String holdings = String.valueOf(entidad.getHoldingsUsd());
        String sms = "holdings value = "+holdings;
        DebugLog.log();
        holder.tvPair.setText(entidad.getPair());

        // BTC mode takes both the decimals and the symbol from "BTC"; otherwise the decimals
        // follow the entry's currency and the symbol follows globalCurrency.
        if(showHoldingsBtc){
            String holdingsBtc = entidad.getHoldingsBtc();
            String formattedHoldings = giveFormatToNumbers(holdingsBtc,"BTC",false, CurrencyUtils.getCurrencySymbol("BTC"));
            holder.tvHoldingsValue.setText(formattedHoldings);
        }else {
            String formattedHoldings = giveFormatToNumbers(entidad.getHoldingsUsd(),entidad.getCurrency(),false, CurrencyUtils.getCurrencySymbol(globalCurrency));
            holder.tvHoldingsValue.setText(formattedHoldings);
        }

        // Quantity formatting changes depending on whether CurrencyUtils treats the coin as fiat;
        // the result is combined with the coin ticker through a string resource.
        String amount = ConversionCientifica.convertNumberByCurrency(entidad.getQuantity(), CurrencyUtils.isAFiatCurrency(entidad.getCoin(),context));
        String formattedAmountWithCoin = context.getString(R.string.amoutn_with_coin, amount, entidad.getCoin());
        holder.tvHoldingsCoins.setText(formattedAmountWithCoin);


        // Chained calls on a fresh ConversionCientifica instance: parse the price string, format
        // it for the entry's currency, then add that currency's symbol.
        String formattedCurrentPrice = new ConversionCientifica().fromStringToDouble(entidad.getPriceCurrent())
                .format(entidad.getCurrency(), context)
                .addSymbol(entidad.getCurrency()).getValString();
        holder.tvPriceCurrent.setText(formattedCurrentPrice);

        // Percentage mode always uses 2 decimals with a sign. Amount mode uses the entry's
        // currency for both decimals and symbol, unlike the holdings line, which uses
        // globalCurrency for its symbol.
        if(showPercentage){
            String profitChange = ConversionCientifica.convertNumberByDecimals(entidad.getProfitsChange(), 2, true);
            String profitChangeWithSymbol = context.getString(R.string.amount_in_percentage, profitChange);
            holder.tvProfitLoss.setText(profitChangeWithSymbol);
        }else {
            String formattedCurrentProfitChange = giveFormatToNumbers(entidad.getProfits(),entidad.getCurrency(),true, CurrencyUtils.getCurrencySymbol(entidad.getCurrency()));
            holder.tvProfitLoss.setText(formattedCurrentProfitChange);
        }

        holder.tvProfitLoss.setTextColor(color);

        boolean isFiatCurrency = entidad.isFiat();
        String coinId = entidad.getCoinId();
        // Fiat and crypto icons come from different URL builders, chosen by the entry's fiat flag.
        String urlIcon = isFiatCurrency ? ImageUtils.createCurrencyImageUrl(coinId) : ImageUtils.createCoinImageUrl(coinId);
        ImageUtils.useGlide(holder.ivCoinIcon, urlIcon);
    }

    @Override
    public PortfolioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.card_view_portfolio, parent, false);
        return new PortfolioViewHolder(view);
    }

    /**
     * A non-static inner class, so onClick can reach the adapter's context and portfolioArray.
     */
    public class PortfolioViewHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {

        protected ConstraintLayout container;
        protected TextView tvPair;
        protected ImageView ivCoinIcon;
        protected TextView tvHoldingsValue;
        protected TextView tvHoldingsCoins;
        protected TextView tvPriceCurrent;
        protected TextView tvProfitLoss;

        public PortfolioViewHolder(View v) {
            super(v);

            container = (ConstraintLayout)v.findViewById(R.id.container);
            tvPair = (TextView)v.findViewById(R.id.tvPair);
            ivCoinIcon = (ImageView)v.findViewById(R.id.ivCoinIcon);
            tvHoldingsValue = (TextView)v.findViewById(R.id.tvHoldingsValue);
            tvHoldingsCoins = (TextView)v.findViewById(R.id.tvHoldingsCoins);
            tvPriceCurrent = (TextView)v.findViewById(R.id.tvPriceCurrent);
            tvProfitLoss = (TextView)v.findViewById(R.id.tvProfitLoss);

            // The whole card is the click target.
            v.setOnClickListener(this);
        }

        @Override
        public void onItemSelected(Context context) {
            // A currentPosition of 0 picks the blue accent; any other value picks the dark accent.
            // onItemClear below follows the same split to restore the light or dark card
            // background.
            if (BaseApplication.currentPosition == 0) {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccentBlue));
            }else {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.darkColorAccent));
            }
        }

        @Override
        public void onItemClear(Context context) {
            if (BaseApplication.currentPosition == 0) {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.cardview_light_background));
            }else {
                container.setBackgroundColor(ContextCompat.getColor(context, R.color.cardview_dark_background));
            }
        }

        @Override
        public void onClick(View v) {

            // getAdapterPosition returns NO_POSITION while the holder's position is unknown, for
            // example during pending adapter updates. The toast-and-return avoids indexing the
            // list with -1.
            int position = getAdapterPosition();

            if(position == RecyclerView.NO_POSITION){
                GeneralUtils.showToast(context, R.string.try_again);
                return;
            }

            Intent intent = new Intent(context, PorfolioDetailsActivity.class);
            // The entry is sent under the key "resumen". The cast throws ClassCastException unless
            // PortfolioEntity implements Serializable.
            intent.putExtra("resumen", (Serializable) portfolioArray.get(position));
            context.startActivity(intent);
        }
    }
}
