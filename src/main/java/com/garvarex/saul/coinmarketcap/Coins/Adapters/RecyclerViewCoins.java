/*
 * Turns a list of coin entities into RecyclerView rows in one of four layouts, each showing the
 * coin's identity, a favorite heart, an alert icon and price data for the chosen quote currency.
 * The constructor reads favorites and alerts from their databases into in-memory lists, and
 * binding reads only those lists; callers re-run getAllFavCoins or updateAlertIcons to pick up
 * changes made elsewhere. onCreateViewHolder picks one of three card layouts by view type, and
 * onBindViewHolder fills the fields that the current layoutType uses. The view holder's click
 * handler toggles favorites in both the database and the cached list, or opens the details screen.
 * Of the public setters only setFilter notifies the adapter itself.
 */
package com.garvarex.saul.coinmarketcap.Coins.Adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaTickerQuoteEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.recyclerbottom.OnBottomReachedListener;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.StringsUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;

import java.util.ArrayList;

@Keep
public class RecyclerViewCoins extends RecyclerView.Adapter<RecyclerViewCoins.CoinsViewHolder> {

    /**
     * View type values, also used as layoutType; any layoutType other than 1, 2 or 3 is treated as
     * LAYOUT_SIMPLE_DATA.
     */
    public static final int LAYOUT_SIMPLE_DATA = 0;
    public static final int LAYOUT_MARKET_CAPS = 1;
    public static final int LAYOUT_DETAILED_DATA = 2;
    public static final int LAYOUT_TWO_PRICES = 3;
    /**
     * Backing list for all positions; setCoinsDetailModelo stores the caller's list itself, while
     * setFilter copies into a new one, and unfavoriting in the favorites section removes entries
     * from whichever list is held.
     */
    private ArrayList<CoinPaEntity> coinsDetailModelo;
    private Context context;
    /**
     * Symbol text prefixed to displayed prices and passed to the number formatters.
     */
    private String currency;
    /**
     * Currency code used to look up each coin's quote, e.g. "BTC" or "USD".
     */
    private String currencyCountry;
    /**
     * Cached favorite ids read by getIdHeart on every bind; clicks update it alongside the
     * database so binding needs no database query.
     */
    private ArrayList<String> favCoinsArray;
    private FavCoinsDB favCoinsDB;
    private int layoutType;
    /**
     * Index handed to getChange to choose which change period the non-detailed layouts show.
     */
    private int changePos;
    /**
     * When true, unfavoriting a coin also removes its row, and the tutorial callback in
     * onBindViewHolder is never fired.
     */
    private boolean isFavSection;
    private OnBottomReachedListener onBottomReachedListener;
    /**
     * One-shot flag: onBindViewHolder clears it after calling the bottom-reached listener once.
     */
    private boolean showTuto;
    private ArrayList<AlertsEntity> alertsArray;
    /**
     * Copied into each bound quote before its price is formatted.
     */
    private int extraDecimals = 0;

    /**
     * Both caches are filled here, so the context must already allow database access; layoutType
     * starts at 0, the simple layout.
     */
    public RecyclerViewCoins(ArrayList<CoinPaEntity> coinsDetailModelo, Context context, String currency, String currencyCountry) {
        this.coinsDetailModelo = coinsDetailModelo;
        this.context = context;
        this.currency = currency;
        this.currencyCountry = currencyCountry;
        favCoinsDB = new FavCoinsDB(context);
        getAllFavCoins();
        updateAlertIcons();
    }

    /**
     * Maps a few symbols, matched case-sensitively, to bundled drawables; -1 tells
     * onBindViewHolder to load a remote image built from the coin id instead, and the symbol must
     * not be null for the switch.
     */
    private int chooseIcon(String symbol) {
        switch (symbol) {
            case "BTC":
                return R.drawable.bitcoin_icon;
            case "ETH":
                return R.drawable.eth_icon;
            case "XEM":
                return R.drawable.nem_icon;
            case "XMR":
                return R.drawable.monero_icon;
            case "MIOTA":
                return R.drawable.iota_icon;
            case "ETC":
                return R.drawable.etc_icon;
            case "USDT":
                return R.drawable.tether_icon;
            case "DOGE":
                return R.drawable.dogecoin_icon;
            case "BCH":
                return R.drawable.bitcoincash_icon;
            case "NEO":
                return R.drawable.neo_icon;
            case "EOS":
                return R.drawable.eos_icon;
            default:
                return -1;
        }
    }

    /**
     * Removes the entries whose id matches, then refreshes the whole list because positions after
     * the removed row shift.
     */
    private void deleteCoinAdapter(String coinId) {
        for (int i = 0; i < coinsDetailModelo.size(); i++) {
            if (coinsDetailModelo.get(i).getId().equals(coinId)) {
                coinsDetailModelo.remove(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reads only the cache, so a favorite changed outside this adapter shows its old heart until
     * getAllFavCoins runs.
     */
    private int getIdHeart(String coinId) {
        if (favCoinsArray.contains(coinId)) {
            return R.drawable.ic_heart;
        } else {
            return R.drawable.ic_heart_border;
        }
    }

    /**
     * The first alert found for the coin decides the icon: active gives ic_alert, inactive gives
     * ic_canceled_alert, and no alert gives ic_no_alert. An icon is set in every case because
     * holders are recycled and would otherwise keep another coin's icon.
     */
    private void setImageAlert(CoinsViewHolder viewHolder, String idCoin) {
        for (int i = 0; i < alertsArray.size(); i++) {
            if (alertsArray.get(i).getCoinId().equals(idCoin)) {
                if (alertsArray.get(i).isActive()) {
                    viewHolder.ivAlertIcon.setImageResource(R.drawable.ic_alert);
                } else {
                    viewHolder.ivAlertIcon.setImageResource(R.drawable.ic_canceled_alert);
                }
                return;
            }
        }
        viewHolder.ivAlertIcon.setImageResource(R.drawable.ic_no_alert);
    }

    /**
     * pagerPage selects the details screen's starting page: the alert icon passes 3 and a row
     * click passes 0.
     */
    private void startActivity(CoinPaEntity coinPaModel, int pagerPage) {
        Intent intent = new Intent(context, CoinsDetailsActivity.class);
        intent.putExtra("coinsObject", coinPaModel);
        intent.putExtra("currencyCountry", currencyCountry);
        intent.putExtra("currencySymbol", currency);
        intent.putExtra("pagerPage", pagerPage);
        context.startActivity(intent);
    }

    /**
     * Replaces the cache from the database without notifying, so the caller refreshes the list to
     * redraw hearts.
     */
    public void getAllFavCoins() {
        favCoinsArray = favCoinsDB.getAllFavCoins();
    }

    @Override
    public int getItemCount() {
        return coinsDetailModelo.size();
    }

    /**
     * Every position gets the same type; after setLayoutType the caller must refresh the list so
     * holders are created for the new type.
     */
    @Override
    public int getItemViewType(int position) {
        if (layoutType == LAYOUT_DETAILED_DATA) {
            return LAYOUT_DETAILED_DATA;
        } else if (layoutType == LAYOUT_TWO_PRICES) {
            return LAYOUT_TWO_PRICES;
        } else if (layoutType == LAYOUT_MARKET_CAPS) {
            return LAYOUT_MARKET_CAPS;
        } else {
            return LAYOUT_SIMPLE_DATA;
        }
    }

    public void setChangePos(int changePos) {
        this.changePos = changePos;
    }

    /**
     * Keeps the given list without copying or notifying.
     */
    public void setCoinsDetailModelo(ArrayList<CoinPaEntity> list) {
        this.coinsDetailModelo = list;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCountry(String currencyCountry) {
        this.currencyCountry = currencyCountry;
    }

    public void setExtraDecimals(int extraDecimals) {
        this.extraDecimals = extraDecimals;
    }

    public void setFavSection(boolean isFavSection) {
        this.isFavSection = isFavSection;
    }

    /**
     * Copying into a fresh list detaches the adapter from the filter result, and the notify
     * redraws every row.
     */
    public void setFilter(ArrayList<CoinPaEntity> list) {
        coinsDetailModelo = new ArrayList<>();
        coinsDetailModelo.addAll(list);
        notifyDataSetChanged();
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    public void setShowTuto(boolean showTuto) {
        this.showTuto = showTuto;
    }

    /**
     * Reloads alerts through a new AlertsDB; like getAllFavCoins it does not notify.
     */
    public void updateAlertIcons() {
        alertsArray = new AlertsDB(context).getAllAlerts();
    }

    @Override
    public void onBindViewHolder(CoinsViewHolder coinsViewHolder, int position) {

        CoinPaEntity coin = coinsDetailModelo.get(position);

        // May be null when the coin has no quote in currencyCountry; that case is handled below
        // before any quote field is read.
        CoinPaTickerQuoteEntity coinPaTickerQuoteEntity = coin.getQuotes().getQuoteByCurrency(currencyCountry);

        String symbol = coin.getSymbol();
        // Example: "ETH" resolves to the bundled eth_icon, while an unlisted symbol gives -1 and
        // the image is loaded by coin id.
        int idIcon = chooseIcon(symbol);
        if (idIcon == -1) {
            ImageUtils.useGlide(coinsViewHolder.ivCoinIcon, ImageUtils.createCoinImageUrl(coin.getId()));
        } else {
            ImageUtils.useGlide(coinsViewHolder.ivCoinIcon, idIcon);
        }
        coinsViewHolder.tvCoinRank.setText(String.valueOf(coin.getRank()));
        coinsViewHolder.tvCoinName.setText(coin.getName());
        coinsViewHolder.tvCoinSymbol.setText(context.getString(R.string.symbol_coin, symbol));
        // Heart and alert icons are set before the null-quote check, so rows without a quote still
        // show them.
        coinsViewHolder.ivCoinFav.setImageResource(getIdHeart(coin.getId()));
        setImageAlert(coinsViewHolder, coin.getId());

        // A coin with no quote in currencyCountry shows its identity with the quote values
        // marked as not available.
        if (coinPaTickerQuoteEntity == null) {
            coinsViewHolder.tvCoinPrice.setText("N/A");
            if (layoutType == LAYOUT_DETAILED_DATA) {
                coinsViewHolder.tvCoinMarketCapValue.setText("N/A");
                coinsViewHolder.tvCoinVolumeValue.setText("N/A");
                coinsViewHolder.tvCoinChange1HValue.setText("N/A");
                coinsViewHolder.tvCoinChange24HValue.setText("N/A");
                coinsViewHolder.tvCoinChange7DValue.setText("N/A");
            } else {
                coinsViewHolder.tvCoinChange.setText("N/A");
                // tvCoinPrice2 is found only in the two-price card, and findViewById returns null
                // for ids absent from the inflated layout, so the simple layout must skip it.
                if (layoutType != LAYOUT_SIMPLE_DATA) {
                    coinsViewHolder.tvCoinPrice2.setText("N/A");
                }
            }
            // Returning here also skips the tutorial callback at the end, so a quote-less row at
            // position 2 does not fire it.
            return;
        }

        // Set on the quote before its price is formatted on the next line.
        coinPaTickerQuoteEntity.setExtraDecimals(extraDecimals);
        String price = coinPaTickerQuoteEntity.getPrice().formatPrice(currencyCountry);

        if (layoutType == LAYOUT_DETAILED_DATA) {
            coinsViewHolder.tvCoinPrice.setText(currency + price);
            // Market cap and 24h volume are converted to double and formatted with the display
            // symbol; each of the three change periods gets a color from its value and text from
            // checkForNullString with an N/A fallback and a % suffix.
            coinsViewHolder.tvCoinMarketCapValue.setText(ConversionCientifica.converNumber(coinPaTickerQuoteEntity.getMarketCap().toDouble(), "", currency));
            coinsViewHolder.tvCoinVolumeValue.setText(ConversionCientifica.converNumber(coinPaTickerQuoteEntity.getVolume24h().toDouble(), "", currency));

            coinsViewHolder.tvCoinChange1HValue.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange1H())));
            coinsViewHolder.tvCoinChange24HValue.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange24H())));
            coinsViewHolder.tvCoinChange7DValue.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange7d())));
            coinsViewHolder.tvCoinChange1HValue.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange1H(), "N/A", "%"));
            coinsViewHolder.tvCoinChange24HValue.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange24H(), "N/A", "%"));
            coinsViewHolder.tvCoinChange7DValue.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange7d(), "N/A", "%"));
        } else if (layoutType == LAYOUT_TWO_PRICES) {
            // The second price uses BTC, or USD when the main currency is already BTC. Example:
            // "EUR" gives "BTC" with its symbol from CurrencyUtils, while "BTC" gives "USD".
            String currencySecond = currencyCountry.equals("BTC") ? "USD" : "BTC";
            String currencySecondSymbol = CurrencyUtils.getCurrencySymbol(currencySecond);
            coinsViewHolder.tvCoinPrice.setText(currency + price);
            coinsViewHolder.tvCoinChange.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange(changePos))));
            coinsViewHolder.tvCoinChange.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange(changePos), "N/A", "%"));

            // Looks up a separate quote for the second currency and formats it with that
            // currency's rules.
            String priceSecond = coin.getQuotes().getQuoteByCurrency(currencySecond).getPrice().formatPrice(currencySecond);

            coinsViewHolder.tvCoinPrice2.setText(currencySecondSymbol + priceSecond);
        } else if (layoutType == LAYOUT_MARKET_CAPS) {
            coinsViewHolder.tvCoinPrice.setText(currency + price);
            coinsViewHolder.tvCoinChange.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange(changePos))));
            coinsViewHolder.tvCoinChange.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange(changePos), "N/A", "%"));
            // The market caps layout shares the two-price card and puts the shortened market cap
            // where the second price would go.
            coinsViewHolder.tvCoinPrice2.setText(ConversionCientifica.shortNumbersString(coinPaTickerQuoteEntity.getMarketCap().toMyString(), currency));
        } else {
            // The simple layout shows only the price and the change chosen by changePos.
            coinsViewHolder.tvCoinPrice.setText(currency + price);
            coinsViewHolder.tvCoinChange.setTextColor(Color.parseColor(ConversionCientifica.converColorString(coinPaTickerQuoteEntity.getChange(changePos))));
            coinsViewHolder.tvCoinChange.setText(StringsUtils.checkForNullString(coinPaTickerQuoteEntity.getChange(changePos), "N/A", "%"));
        }

        // Notifies the listener once, when the third item is bound outside the favorites section
        if (position == 2 && !isFavSection) {
            // The listener must be set whenever showTuto is true; clearing the flag keeps later
            // binds of the third row from firing it again.
            if (showTuto) {
                onBottomReachedListener.onBottomReached(position);
                showTuto = false;
            }
        }
    }

    @Override
    public CoinsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == LAYOUT_DETAILED_DATA) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_coins_all_details, parent, false);
        } else if (viewType == LAYOUT_TWO_PRICES || viewType == LAYOUT_MARKET_CAPS) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_coins_two_prices, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_coins, parent, false);
        }
        return new CoinsViewHolder(view);
    }

    /**
     * A non-static inner class, so click handling reads and changes the adapter's list, caches and
     * flags directly.
     */
    public class CoinsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivAlertIcon;
        private TextView tvCoinRank;
        private TextView tvCoinName;
        private TextView tvCoinSymbol;
        private TextView tvCoinPrice;
        private TextView tvCoinChange;
        private ImageView ivCoinIcon;
        private TextView tvCoinMarketCapValue;
        private TextView tvCoinVolumeValue;
        private TextView tvCoinChange1HValue;
        private TextView tvCoinChange24HValue;
        private TextView tvCoinChange7DValue;
        public ImageView ivCoinFav;
        private TextView tvCoinPrice2;

        /**
         * Every id is looked up whatever the card, and ids missing from it stay null; binding
         * touches only the views the current layout has. The row, heart and alert icon share one
         * click handler, which tells them apart by view id.
         */
        public CoinsViewHolder(View view) {
            super(view);
            tvCoinRank = view.findViewById(R.id.tvCoinRank);
            tvCoinName = view.findViewById(R.id.tvCoinName);
            tvCoinSymbol = view.findViewById(R.id.tvCoinSymbol);
            tvCoinPrice = view.findViewById(R.id.tvCoinPrice);
            tvCoinChange = view.findViewById(R.id.tvCoinChange);
            ivCoinIcon = view.findViewById(R.id.ivCoinIcon);
            ivCoinFav = view.findViewById(R.id.ivCoinFav);
            ivAlertIcon = view.findViewById(R.id.ivAlertIcon);
            tvCoinMarketCapValue = view.findViewById(R.id.tvCoinMarketCapValue);
            tvCoinVolumeValue = view.findViewById(R.id.tvCoinVolumeValue);
            tvCoinChange1HValue = view.findViewById(R.id.tvCoinChange1HValue);
            tvCoinChange24HValue = view.findViewById(R.id.tvCoinChange24HValue);
            tvCoinChange7DValue = view.findViewById(R.id.tvCoinChange7DValue);
            tvCoinPrice2 = view.findViewById(R.id.tvCoinPrice2);

            view.setOnClickListener(this);
            ivCoinFav.setOnClickListener(this);
            ivAlertIcon.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // Records the section flag and list size before the position lookup, so a crash report
            // from that lookup carries them; the key "isFavSectionInt" holds the list size.
            FirebaseCrashlytics.getInstance().setCustomKey("isFavSection", isFavSection);
            FirebaseCrashlytics.getInstance().setCustomKey("isFavSectionInt", coinsDetailModelo.size());

            // getAdapterPosition returns -1 when the holder is no longer bound or its position is
            // not yet known, so the user is asked to try again.
            int pos = getAdapterPosition();
            if (pos == -1) {
                GeneralUtils.showToast(context, R.string.try_again);
                return;
            }
            CoinPaEntity coinPaEntity = coinsDetailModelo.get(pos);
            // The toggle direction comes from the database, not the cache; icon, database and
            // cache are updated together, and only removal in the favorites section also drops the
            // row.
            if (view.getId() == ivCoinFav.getId()) {
                if (favCoinsDB.isFavoriteCoin(coinPaEntity.getId())) {
                    ivCoinFav.setImageResource(R.drawable.ic_heart_border);
                    favCoinsDB.deleteCoin(coinPaEntity.getId());
                    favCoinsArray.remove(coinPaEntity.getId());
                    if (isFavSection) {
                        deleteCoinAdapter(coinPaEntity.getId());
                    }
                } else {
                    ivCoinFav.setImageResource(R.drawable.ic_heart);
                    favCoinsDB.saveNewCoin(coinPaEntity.getId());
                    favCoinsArray.add(coinPaEntity.getId());
                }
            } else if (view.getId() == ivAlertIcon.getId()) {
                // The alert icon opens the details screen at page 3, and any other click on the
                // row opens page 0.
                startActivity(coinPaEntity, 3);
            } else {
                startActivity(coinPaEntity, 0);
            }
        }
    }

}
