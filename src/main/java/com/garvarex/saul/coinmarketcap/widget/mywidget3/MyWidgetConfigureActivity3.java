/*
 * Configuration screen opened with a widget id. It collects a coin, a currency, a refresh interval
 * and two radio choices, and on save builds a type-3 WidgetEntity, hands it to
 * MyWidget3.createNewWidget and returns RESULT_OK with the id. Until then the result stays
 * CANCELED. On the ad path the save button is disabled until a rewarded video grants a reward. The
 * ad is loaded in initAd, shown after the become-pro dialog is accepted, and covered by a progress
 * card while it loads. preferenceUtils is created in checkForProVersion and used by the save and
 * reward handlers, so onCreate must run it first.
 */
package com.garvarex.saul.coinmarketcap.widget.mywidget3;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.pda;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.widget.coinsdialogfragment.CoinsDialogFragment;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;
import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;

import java.util.Calendar;

/**
 * The configuration screen for the {@link MyWidget3 MyWidget3} AppWidget.
 */
public class MyWidgetConfigureActivity3 extends AppCompatActivity implements CoinsDialogFragment.OnItemClicked, View.OnClickListener, RewardedVideoAdListener {

    /**
     * Assigned only in initAd, so it stays null when the ad path is not taken; onDestroy checks
     * for that.
     */
    private RewardedVideoAd mRewardedVideoAd;
    private TextView tvRefreshVale, tvCoinValue, tvCurrencyValue;
    private Button btnSave;
    private RadioGroup rgColors, rgSolid;
    /**
     * mAppWidgetId stays INVALID until read from the launch intent. currencyPos and
     * refreshInterval are array indices, and refreshInterval's default of 1 preselects the second
     * entry. That index itself becomes the entity's refresh interval.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID, currencyPos = 0, refreshInterval = 1;
    /**
     * Defaults used when the user saves without picking a coin.
     */
    private String coinId = "btc-bitcoin", coinSymbol = "BTC";
    private PreferenceUtils preferenceUtils;
    private CardView progress;
    /**
     * Turned on by the ad path. It gates showAd and decides whether the entity gets a creation
     * timestamp.
     */
    private boolean showRewardedAd = false;

    /**
     * pda.kitkat() is called twice: once into the local and once in each condition. When both
     * calls are false, the ad loads, save is disabled and the dialog appears. The else branch sets
     * showRewardedAd only when a later call is false while the stored result was true; otherwise
     * save stays enabled and nothing else changes.
     */
    private void checkForProVersion() {
        preferenceUtils = new PreferenceUtils(this);
        boolean kitkat = pda.kitkat();
        if(!pda.kitkat() && !kitkat){
            initAd();
            btnSave.setEnabled(false);

            WidgetHelper.showBecomeProDialog(this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    showRewardedAd = true;
                    showAd();
                }
            });
        }
        else if(!pda.kitkat() && kitkat) showRewardedAd = true;
    }

    private WidgetEntity createWidgetEntity(int mAppWidgetId){
        WidgetEntity entity = new WidgetEntity();
        entity.setCoinId(coinId);
        entity.setConvert(tvCurrencyValue.getText().toString());
        // The layout id combines the checked ids of both radio groups, so one button in each group
        // must be checked.
        entity.setLayoutId(WidgetHelper.getSelectedLayoudId(rgSolid.getCheckedRadioButtonId(), rgColors.getCheckedRadioButtonId()));
        entity.setWidgetId(mAppWidgetId);
        // With the default symbol and a currency text of USD, this produces "BTC/USD".
        entity.setPair(coinSymbol + "/" +tvCurrencyValue.getText().toString());
        entity.setRefreshInterval(refreshInterval);
        entity.setWidgetType(3);

        // Otherwise the entity's time is left as WidgetEntity sets it.
        if (showRewardedAd)
            entity.setTime(Calendar.getInstance().getTimeInMillis());

        return entity;
    }

    /**
     * Loading is asynchronous; the outcome arrives in onRewardedVideoAdLoaded or
     * onRewardedVideoAdFailedToLoad.
     */
    private void initAd(){
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        mRewardedVideoAd.loadAd(getString(R.string.rewarded_ad_unit_id_widget), AdsUtils.initAd());
    }

    private void initViews(){
        tvCurrencyValue = (TextView)findViewById(R.id.tvCurrencyValue);
        tvCoinValue = (TextView)findViewById(R.id.tvCoinValue);
        tvRefreshVale = (TextView)findViewById(R.id.tvRefreshVale);
        rgColors = (RadioGroup)findViewById(R.id.rgColors);
        rgSolid = (RadioGroup)findViewById(R.id.rgSolid);
        btnSave = (Button)findViewById(R.id.btnSave);
        progress = (CardView) findViewById(R.id.progress);
    }

    /**
     * A new provider instance is used only to run createNewWidget. The reward flag set by
     * onRewarded is cleared afterwards, so each reward covers one saved widget.
     */
    private void onSavedButtonClicked(){
        MyWidget3 widget = new MyWidget3();
        widget.createNewWidget(this, mAppWidgetId, createWidgetEntity(mAppWidgetId));
        preferenceUtils.setBoolean("widget_for_no_pro_users", false);

        // Make sure we pass back the original appWidgetId
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * finish() only schedules closing, so onCreate still continues into checkForProVersion after
     * an invalid id.
     */
    private void proveHasValidWidgetId(){
        // Find the widget id from the intent.
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
    }

    private void setupListeners(){
        btnSave.setOnClickListener(this);
        tvCoinValue.setOnClickListener(this);
        findViewById(R.id.ivArrow).setOnClickListener(this);
        tvCurrencyValue.setOnClickListener(this);
        findViewById(R.id.ivArrow2).setOnClickListener(this);
        tvRefreshVale.setOnClickListener(this);
        findViewById(R.id.ivArrow3).setOnClickListener(this);
    }

    /**
     * Does nothing until the dialog is accepted. If the ad is not loaded yet, the progress card is
     * shown, and onRewardedVideoAdLoaded hides it and calls this again.
     */
    private void showAd() {
        if(!showRewardedAd) return;

        if (mRewardedVideoAd.isLoaded())
            mRewardedVideoAd.show();
        else progress.setVisibility(View.VISIBLE);
    }

    private void showCoinsDialog(){
        FragmentManager ft = getSupportFragmentManager();
        CoinsDialogFragment newFragment = new CoinsDialogFragment();

        newFragment.setInterface(this);
        newFragment.show(ft, "coins");
    }

    private void showCurrencyDialog(){
        final CharSequence[] currencies = getResources().getStringArray(R.array.currencies_portfolio_array);

        MyAlertDialog alertDialog = new MyAlertDialog(this, getString(R.string.choose_currency));
        // currencyPos is passed as the checked item, so reopening the dialog highlights the
        // previous choice.
        alertDialog.setSingleChoiceItems(R.array.currencies_portfolio_array, currencyPos, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvCurrencyValue.setText(currencies[which]);
                currencyPos = which;
                dialog.dismiss();
            }
        });

        alertDialog.showAlertDialog();
    }

    private void showRefreshDialog(){
        final CharSequence[] refresh = getResources().getStringArray(R.array.widget_refresh_time_array);

        MyAlertDialog alertDialog = new MyAlertDialog(this, getString(R.string.choose_refresh_interval));
        // refreshInterval is both the preselected index and the value stored on the entity.
        alertDialog.setSingleChoiceItems(R.array.widget_refresh_time_array, refreshInterval, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tvRefreshVale.setText(refresh[which]);
                refreshInterval = which;
                dialog.dismiss();
            }
        });

        alertDialog.showAlertDialog();
    }

    /**
     * Coin dialog callback: only the name is displayed, while the id and symbol are kept for the
     * entity and its pair.
     */
    @Override
    public void itemSelected(String id, String name, String symbol) {
        tvCoinValue.setText(name);
        coinId = id;
        coinSymbol = symbol;
    }

    @Override
    public void onClick(View view) {
        // Each picker opens from both its label and its arrow icon.
        switch (view.getId()){
            case R.id.btnSave: onSavedButtonClicked(); break;
            case R.id.tvCoinValue: showCoinsDialog(); break;
            case R.id.ivArrow: showCoinsDialog(); break;
            case R.id.ivArrow2: showCurrencyDialog(); break;
            case R.id.tvCurrencyValue: showCurrencyDialog(); break;
            case R.id.ivArrow3: showRefreshDialog(); break;
            case R.id.tvRefreshVale: showRefreshDialog(); break;
        }
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Set the result to CANCELED.  This will cause the widget host to cancel
        // out of the widget placement if they press the back button.
        setResult(RESULT_CANCELED);

        BaseApplication.setCurrentPosition(this, true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_my_widget_configure3);
        BaseApplication.setAppBarGradient(this, getSupportActionBar());

        initViews();
        setupListeners();
        // Runs after initViews and setupListeners because checkForProVersion, called next,
        // disables btnSave.
        proveHasValidWidgetId();

        checkForProVersion();
    }

    @Override
    public void onDestroy() {
        // The listener is detached before destroy so no callback reaches this finished activity.
        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.setRewardedVideoAdListener(null);
            mRewardedVideoAd.destroy(this);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Only a granted reward enables save; closing the ad without a reward leaves the button
        // disabled.
        preferenceUtils.setBoolean("widget_for_no_pro_users", true);
        btnSave.setEnabled(true);
    }

    @Override
    public void onRewardedVideoAdClosed() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        // After a failed load the progress card is hidden, but save stays disabled.
        GeneralUtils.showToast(this, R.string.try_again_later);
        progress.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // If the user accepted before loading finished, the ad is shown now; otherwise showAd
        // returns at once.
        progress.setVisibility(View.GONE);
        showAd();
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }
}
