/*
 * Shows a web page in an in-app WebView, with the URL and title read from the intent extras under
 * URL_LINK and URL_TITLE. The action bar gets a gradient and an up button, and a banner ad is
 * requested only when pda.kitkat() is false. The share menu item reads the same two extras again
 * and offers them as plain text through a chooser.
 */
package com.garvarex.saul.coinmarketcap.newswebbroser;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ShareCompat;

import com.google.android.gms.ads.AdView;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import android.pda;
import com.garvarex.saul.coinmarketcap.R;

public class NewsWebBroserActivity extends AppCompatActivity {

    private AdView ad;
    public static final String URL_LINK = "url";
    public static final String URL_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);

        setContentView(R.layout.activity_news_web_broser);

        BaseApplication.setAppBarGradient(this, getSupportActionBar());

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Either extra may be missing; only the title has a fallback, the generic news string.
        String link = getIntent().getStringExtra(URL_LINK);
        String title = getIntent().getStringExtra(URL_TITLE);

        if (title != null) {
            setTitle(title);
        }else {
            setTitle(getString(R.string.news));
        }

        ad = (AdView) findViewById(R.id.adViewWebNews);
        checkForProVersion();

        WebView myWebView;
        myWebView = (WebView) findViewById(R.id.wvBrowser);
        myWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links open inside this WebView instead of being handed to an
        // external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl(link);

        showToast();
    }

    private void checkForProVersion(){
        // When pda.kitkat() is true the banner is hidden and no ad is requested;
        // otherwise an ad is loaded.
        if (pda.kitkat()){
            ad.setVisibility(View.GONE);
        }else {
            initAd();
        }
    }

    private void initAd() {
        ad.loadAd(AdsUtils.initAd());
    }

    /**
     * show to indicate the news are loading,
     * check for null pointer
     */
    private void showToast() {
        // Only a NullPointerException is caught, and it is just logged, so a failing toast never
        // stops the page load that has already started.
        try{
            Toast.makeText(this, getString(R.string.loadig_news), Toast.LENGTH_SHORT).show();
        }catch (NullPointerException npe){
            npe.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Share is the only item handled here, and every item, share included, is still passed on
        // to the superclass below.
        if (id == R.id.action_share) {
            //share
            Intent shareIntent = ShareCompat.IntentBuilder.from(this)
                    .setType("text/plain")
                    .setText(getString(R.string.share_news_text, getIntent().getStringExtra(URL_TITLE), getIntent().getStringExtra(URL_LINK)))

                    .createChooserIntent();
            // Verify that the intent will resolve to an activity
            if (shareIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(shareIntent);
            }
        }

        return super.onOptionsItemSelected(item);
    }
}
