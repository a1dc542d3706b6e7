/*
 * Shows three hardware-wallet offers. It loads a banner image into each of three views, and when a
 * card or its button is tapped it opens the matching store page in the browser through an
 * ACTION_VIEW intent. onCreate sets the layout, picks the tracking tag, then loads the banners and
 * wires the clicks. Every store link carries that tag as its tracker query value.
 */
package com.garvarex.saul.coinmarketcap.cryptowallet;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;

public class CryptoWalletActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Default tag appended as the tracker value of every store link. onCreate replaces it with the
     * launching intent's "tracker" extra when there is one, and that happens before any click can
     * read it.
     */
    private String customTracker = "FROM-CRYPTO-WALLETS";

    /**
     * Each banner view is looked up in the inflated layout, so this only works after
     * setContentView. The view and its image URL are passed together to ImageUtils.useGlideCustom.
     */
    private void setBanners() {

        ImageView ledgerX = (ImageView) findViewById(R.id.ivBannerNanoX);
        ImageView ledgerS = (ImageView) findViewById(R.id.ivBannerNanoS);
        ImageView ledgerBackup = (ImageView) findViewById(R.id.ivBannerNanoPack);

        ImageUtils.useGlideCustom(ledgerX,"https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o" +
                "/ledger-x.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        ImageUtils.useGlideCustom(ledgerS,"https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o" +
                "/ledger-nano-s.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");

        ImageUtils.useGlideCustom(ledgerBackup,"https://firebasestorage.googleapis.com/v0/b/YOUR_FIREBASE_BUCKET/o" +
                "/ledger-nano-pack.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
    }

    /**
     * The card and the button of each offer share this activity as their listener, so onClick
     * tells them apart by view id alone.
     */
    private void setListeners() {

        findViewById(R.id.cvNanoX).setOnClickListener(this);
        findViewById(R.id.btnX).setOnClickListener(this);

        findViewById(R.id.cvNanoS).setOnClickListener(this);
        findViewById(R.id.btnS).setOnClickListener(this);

        findViewById(R.id.cvNanoPack).setOnClickListener(this);
        findViewById(R.id.btnPack).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // A card and its button lead to the same page. A view id not listed here falls through,
        // and nothing opens.
        switch (v.getId()) {
            case R.id.cvNanoX:case R.id.btnX:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.ledger.com/pages/ledger-nano-x?r=YOUR_REFERRAL_ID&tracker=" +customTracker))); break;
            case R.id.cvNanoS:case R.id.btnS:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.ledger.com/products/ledger-nano-s?r=YOUR_REFERRAL_ID&tracker=" +customTracker))); break;
            case R.id.cvNanoPack:case R.id.btnPack:
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse( "https://shop.ledger.com/products/ledger-backup-pack?r=YOUR_REFERRAL_ID&tracker=" +customTracker))); break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_crypto_wallet);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());

        // A missing extra gives null and keeps the default tag. An empty string, being non-null,
        // would replace it.
        String customTrackerTemp = getIntent().getStringExtra("tracker");
        if(customTrackerTemp != null) customTracker = customTrackerTemp;

        // Banner and listener setup both look up views, so they must follow setContentView.
        setBanners();

        setListeners();
    }
}
