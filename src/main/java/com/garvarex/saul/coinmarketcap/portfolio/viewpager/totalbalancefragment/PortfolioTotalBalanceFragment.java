/*
 * Shows a portfolio's total holdings and total profit or loss, and switches between the
 * portfolio's own currency and BTC when the holdings text is tapped. totalDataChanged stores
 * incoming portfolio data and redraws it only while the views exist. onCreateView draws whatever
 * was stored, or a zero portfolio if nothing has arrived yet. Taps are forwarded to
 * PortfolioTotalBalanceCallback, and onResume asks the view pager callback to update its layout
 * after a delay. Both callbacks are dereferenced without null checks, so their setters must be
 * called before the fragment resumes or receives clicks.
 */
package com.garvarex.saul.coinmarketcap.portfolio.viewpager.totalbalancefragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyCustomViewPager;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

public class PortfolioTotalBalanceFragment extends Fragment implements View.OnClickListener {

    // Members variables
    private PortfolioTotalBalanceCallback totalBalanceCallback;
    /**
     * Read only by update(), to ask the pager to lay itself out again.
     */
    private MyCustomViewPager.ViewPagerCallback viewPagerCallback;

    /**
     * Stays true until totalDataChanged runs with the views already created. Set again when the
     * view is destroyed.
     */
    private boolean firstTime = true;

    private TextView tvTotalHoldings, tvTotalProfitLoss;
    /**
     * The portfolio being shown. It may be supplied by totalDataChanged before any view exists.
     */
    private PortfolioEntity porta;

    private String holdings = "0", currency = "USD", profits = "0", change = "0";
    private boolean showValuesInBtc = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_portfolio_total_balance, container, false);
        initViews(rootView);
        // While no data has been drawn into live views, this renders the stored portfolio, or a
        // zero one if none has arrived.
        if (firstTime) {
            generateFakePorta();
            renderPorta();
        }

        setUpListeners();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Reset together with clearing the TextViews, so the next onCreateView renders the stored
        // portfolio into the new views.
        this.firstTime = true;
        // With the views null, totalDataChanged only stores data instead of drawing into destroyed
        // views.
        this.tvTotalHoldings = null;
        this.tvTotalProfitLoss = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        update();
    }

    private void renderPorta() {
        // BTC mode shows the BTC figures labelled "BTC". Otherwise the figures are shown in the
        // portfolio's currency. The change percentage is the same value in both modes.
        if (showValuesInBtc) {
            setTvTotalHoldingsText(this.porta.getHoldingsBtc(), "BTC");
            setTvTotalProfitLossText(this.porta.getProfitsBtc(), this.porta.getProfitsChange(), "BTC");
        } else {
            setTvTotalHoldingsText(this.porta.getHoldingsUsd(), this.porta.getCurrency());
            setTvTotalProfitLossText(this.porta.getProfits(), this.porta.getProfitsChange(), this.porta.getCurrency());
        }
    }

    /**
     * Creates a zero portfolio only when none exists, so data delivered by totalDataChanged before
     * view creation is not overwritten.
     */
    private void generateFakePorta() {
        if (this.porta == null) {
            this.porta = new PortfolioEntity();
            this.porta.setHoldingsUsd("0");
            this.porta.setCurrency("USD");
            this.porta.setProfits("0");
            this.porta.setProfitsChange("0");
        }
    }

    private void initViews(View rootView) {
        tvTotalHoldings = (TextView) rootView.findViewById(R.id.tvTotalHoldings);
        tvTotalProfitLoss = (TextView) rootView.findViewById(R.id.tvTotalProfitLoss);
    }

    private void setUpListeners() {
        tvTotalProfitLoss.setOnClickListener(this);
        tvTotalHoldings.setOnClickListener(this);
    }

    public void setTotalBalanceCallback(PortfolioTotalBalanceCallback totalBalanceCallback) {
        this.totalBalanceCallback = totalBalanceCallback;
    }

    private void update() {
        // new Handler() binds to the looper of the calling thread, here the main thread from
        // onResume. The 500 ms delay runs before updateLayout, and viewPagerCallback must be set
        // by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPagerCallback.updateLayout();
            }
        }, 500);
    }

    public void setTvTotalHoldingsText(String holdingsData, String currency) {
        // The amount is formatted with fiat or non-fiat rules depending on
        // CurrencyUtils.isAFiatCurrency, then combined with the currency label through the
        // amoutn_with_coin string.
        String text = getString(R.string.amoutn_with_coin,
                ConversionCientifica.convertNumberByCurrency(holdingsData, CurrencyUtils.isAFiatCurrency(currency, getContext())), currency);
        this.tvTotalHoldings.setText(text);
    }

    public void setTvTotalProfitLossText(String profitData, String changeData, String currency) {
        // The color string is derived from the profit value. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        int parsedAlertText = Color.parseColor(ConversionCientifica.converColorString(profitData, true));
        this.tvTotalProfitLoss.setTextColor(parsedAlertText);

        // Profit uses a decimal count chosen by currency and a currency-symbol prefix. The change
        // percentage below always uses 2 decimals.
        String profit = ConversionCientifica.convertNumberByDecimals(profitData,
                ConversionCientifica.getDecimalsByCurrency(currency), true, CurrencyUtils.getCurrencySymbol(currency));

        this.tvTotalProfitLoss.setText(getString(R.string.portfolio_profits_with_percenage,
                profit, ConversionCientifica.convertNumberByDecimals(changeData, 2, true)));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvTotalHoldings:
                // Flipped before redrawing so the redraw and the callback both see the new state.
                this.showValuesInBtc = !showValuesInBtc;
                renderPorta();

                totalBalanceCallback.onHoldingsClicked(showValuesInBtc);
                break;
            case R.id.tvTotalProfitLoss:
                // Tapping the profit text only forwards the event; nothing is redrawn here.
                totalBalanceCallback.onPercentageClicked();
                break;
        }

    }

    public void totalDataChanged(PortfolioEntity porta) {
        // When no views exist, the data is only stored and firstTime stays true, so onCreateView
        // draws it later.
        if (this.tvTotalHoldings == null) {
            this.porta = porta;
            return;
        } else {
            this.porta = porta;
            this.firstTime = false;
        }


        // Redraws in the mode that showValuesInBtc holds.
        renderPorta();

    }

    public void setViewPagerCallback(MyCustomViewPager.ViewPagerCallback callback) {
        this.viewPagerCallback = callback;
    }

    // Interface for PortfolioTotalBalanceFragment callbacks (onClick events)
    public interface PortfolioTotalBalanceCallback {
        void onPercentageClicked();

        void onHoldingsClicked(boolean showValuesInBtc);
    }
}
