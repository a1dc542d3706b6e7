/*
 * Sets up the coin details screen. It applies the saved theme, reads the coin from the intent and
 * makes it the toolbar title, then gives one argument bundle to four tab fragments inside a
 * swipeable pager. The chart tab is handed this activity as its pager listener, so it can switch
 * swiping on and off through setViewPagerPagingEnabled. The tab named by the intent is selected
 * last.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.UI;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.ui.AlertsFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui.ChartFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.ui.DetailsFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui.MarketsFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager.MyViewPager;
import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsAdapter;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The coin details screen: chart, details, markets and alerts tabs of the coin in the
 * "coinsObject" extra, prices in the "currencyCountry" extra; "pagerPage" picks the first tab.
 */
public class CoinsDetailsActivity extends AppCompatActivity implements MyViewPager.OnViewClicked {

    private MyViewPager viewPager;

    /**
     * The current UTC date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUTCdatetimeAsString() {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe;
        // Locale.US keeps the digits ASCII whatever the device locale is.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // Without this line the text would use the device's default time zone instead of UTC.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the theme only affects views inflated after it.
        // It passes false for hasActionBar; the layout's Toolbar becomes the action bar a few
        // lines below.
        BaseApplication.setCurrentPosition(this, false);
        setContentView(R.layout.activity_coins_details);
        // The caller must put a CoinPaEntity under "coinsObject". If the extra is missing this is
        // null, and coin.getName() below throws.
        CoinPaEntity coin = (CoinPaEntity) getIntent().getSerializableExtra("coinsObject");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar only after setSupportActionBar, so the order of
        // these two lines matters.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(coin.getName());

        viewPager = findViewById(R.id.viewPager);
        setUpTabs(getTabsArguments(coin));
    }

    /**
     * One bundle serves every tab: each reads its own keys.
     */
    private Bundle getTabsArguments(CoinPaEntity coin) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("coinsObject", coin);
        arguments.putString("currencyCountry", getIntent().getStringExtra("currencyCountry"));
        arguments.putString("currencySymbol", getIntent().getStringExtra("currencySymbol"));
        arguments.putString("coinSymbol", coin.getSymbol());
        arguments.putString("idCoin", coin.getId());
        // "idCoin" and "coin" both hold the coin id, so a tab reading either key finds it.
        arguments.putString("coin", coin.getId());
        return arguments;
    }

    private void setUpTabs(Bundle arguments) {
        ChartFragment chartFragment = new ChartFragment();
        chartFragment.setPagerListener(this);
        // Keep this order in step with the titles array below, because both arrays go to
        // TabsAdapter together.
        Fragment[] fragments = {chartFragment, new DetailsFragment(), new MarketsFragment(), new AlertsFragment()};
        for (Fragment fragment : fragments) {
            // All four fragments share the same Bundle instance, so a tab that writes into its
            // arguments changes them for the other tabs too.
            fragment.setArguments(arguments);
        }
        String[] titles = {getString(R.string.tab_chart), getString(R.string.tab_details),
                getString(R.string.tab_markets), getString(R.string.tab_alerts)};

        // A limit of length − 1, which is 3, keeps every page alive once it is created, so
        // switching tabs does not destroy another tab's view.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), titles, fragments));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        // With no "pagerPage" extra this opens index 0, the chart tab.
        viewPager.setCurrentItem(getIntent().getIntExtra("pagerPage", 0));
    }

    @Override
    public void setViewPagerPagingEnabled(boolean enable) {
        // Reached from ChartFragment through the OnViewClicked listener that was set in setUpTabs.
        viewPager.setPagingEnabled(enable);
    }
}
