/*
 * Fills the screen's content frame with a single ChartFragment. It gets the intent's coin, uses
 * USD as its currency and takes the USD symbol from CurrencyUtils. The theme comes from the value
 * BaseApplication already holds; it is not read again from preferences.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.fullscreenchartactivity.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui.ChartFragment;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.R;

/**
 * The chart of the coin in the "coinsObject" extra over the whole screen; coin figures in USD.
 */
public class FullScreenChartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.onActivityCreateSetTheme(this, BaseApplication.currentPosition);
        setContentView(R.layout.activity_full_screen_chart);
        // After recreation the fragment manager restores the earlier ChartFragment itself. Adding
        // a new one here would put a second chart on top of it.
        if (savedInstanceState != null) return;

        Bundle arguments = new Bundle();
        arguments.putSerializable("coinsObject", getIntent().getSerializableExtra("coinsObject"));
        arguments.putString("currencyCountry", "USD");
        arguments.putString("currencySymbol", CurrencyUtils.getCurrencySymbol("USD"));
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, chartFragment).commit();
    }
}
