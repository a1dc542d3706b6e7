/*
 * Screen with five buttons, each opening a link whose URL comes from a string resource, through
 * MyWebBrowser. onCreate applies BaseApplication styling, sets the layout, then looks up the views
 * and only then attaches listeners. One click handler serves all five buttons and chooses the link
 * by view id. A banner image is also loaded into the ivEtoro view when the views are set up.
 */
package com.garvarex.saul.coinmarketcap.trading;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;

public class TradingActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnNoviceTrader;
    private Button btnExpertTrader;
    private Button btnCoinbaseTrader;
    private Button btnEtoroTrader;
    private Button btnCoinSwitchTrader;

    /**
     * Must run after initViews; otherwise the button fields are still null and setOnClickListener
     * throws NullPointerException.
     */
    private void initListners() {
        btnNoviceTrader.setOnClickListener(this);
        btnExpertTrader.setOnClickListener(this);
        btnCoinbaseTrader.setOnClickListener(this);
        btnCoinSwitchTrader.setOnClickListener(this);
        btnEtoroTrader.setOnClickListener(this);
    }

    /**
     * The ids must exist in activity_trading, so this runs only after setContentView.
     */
    private void initViews() {
        btnNoviceTrader = (Button) findViewById(R.id.btnNoviceTrader);
        btnExpertTrader = (Button) findViewById(R.id.btnExpertTrader);
        btnCoinbaseTrader = (Button) findViewById(R.id.btnCoinbaseTrader);
        btnCoinSwitchTrader = (Button) findViewById(R.id.btnCoinSwitchTrader);
        btnEtoroTrader = (Button) findViewById(R.id.btnEtoroTrader);

        // Loads a remote banner image into the ivEtoro view through the Glide helper.
        ImageUtils.useGlideCustom((ImageView) findViewById(R.id.ivEtoro), "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/banner-etoro.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }

    /**
     * linkID is a string resource id, not a URL; getString resolves it to the address. A new
     * MyWebBrowser is made for each click.
     */
    private void openLink(int linkID) {

        MyWebBrowser customTabsHelper = new MyWebBrowser();
        customTabsHelper.startBrowser(this, getString(linkID));

    }

    @Override
    public void onClick(View view) {
        // Any view id outside these five cases falls through without action.
        switch (view.getId()) {
            case R.id.btnNoviceTrader:
                openLink(R.string.changelly);
                break;
            case R.id.btnExpertTrader:
                openLink(R.string.binance);
                break;
            case R.id.btnCoinbaseTrader:
                openLink(R.string.coinbase);
                break;
            case R.id.btnCoinSwitchTrader:
                openLink(R.string.coinswitch_link);
                break;
            case R.id.btnEtoroTrader:
                openLink(R.string.etoro_link);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_trading);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());
        // Assumes the theme supplies an action bar; getSupportActionBar returns null when it does
        // not.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initViews();
        initListners();
    }
}
