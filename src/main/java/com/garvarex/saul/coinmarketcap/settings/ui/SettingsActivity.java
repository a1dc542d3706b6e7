/*
 * Shows the user's settings and saves each change as it is made. onCreate runs in a fixed order:
 * bind views, create the SettingsPresenter, attach listeners, load every widget from the
 * "Preferences" SharedPreferences file, then request ad consent. The guardarCambios overloads
 * store toggles and dialog choices, and some toggles also join or leave Firebase Messaging topics.
 * As SettingsView, the activity shows account and backup status, confirms backups and restores,
 * and packs the on-screen settings and database contents into one MyFirebaseDatabaseEntity. As
 * MaintenanceView, it runs a MaintenancePresenter, started from its row or after a restore that
 * keeps the current theme.
 */
package com.garvarex.saul.coinmarketcap.settings.ui;

import debug.DebugLog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.pda;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.AdsConsentDialogFragment;
import com.garvarex.saul.coinmarketcap.Lib.CircleView;
import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.myfirebasedatabase.entity.MyFirebaseDatabaseEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.BiometricUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.billing.BillingActivity;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenancePresenter;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenancePresenterI;
import com.garvarex.saul.coinmarketcap.maintenance.MaintenanceView;
import com.garvarex.saul.coinmarketcap.maintenance.service.MaintenanceHelper;
import com.garvarex.saul.coinmarketcap.settings.SettingsPresenter;
import com.garvarex.saul.coinmarketcap.settings.SettingsPresenterI;
import com.garvarex.saul.coinmarketcap.settings.entity.SettingsEntity;
import com.garvarex.saul.coinmarketcap.usercreation.ui.LoginActivity;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Clase creada para modificar todas las preferencias del usuario, También se encarga de guardar y
 * leer las preferencias
 */

public class SettingsActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener,RadioGroup.OnCheckedChangeListener, SettingsView, View.OnClickListener, ConsentInfoUpdateListener, MaintenanceView {
    /**
     * Name of the private SharedPreferences file used by every read and write in this class. The
     * keys below are entries in it, while "receive_chat_notifications", "fingerprint_enabled" and
     * "prices_extra_decimals" are written as literals instead.
     */
    public static final String PREFERENCES = "Preferences";
    public static final String NOTIFICATION_VIBRATE = "notification_vibrate";
    public static final String NOTIFICATION_LED = "notification_led";
    public static final String NOTIFICATION_SOUND = "notification_sound";
    public static final String NOTIFICATION_NEWS = "notification_news";
    public static final String NOTIFICATION_UPDATE = "notification_update";
    public static final String NOTIFICATION_SOUND_TYPE = "notification_sound_type";
    public static final String SETTINGS_HORIZONTAL_LINES = "showHorizontalLines";
    public static final String SETTINGS_VERTICAL_LINES = "showVerticalLines";
    public static final String SETTINGS_PAGE_TO_DISPLAY = "pageToDisplay";
    public static final String SETTINGS_NATIONAL_CURRENCY = "baseCurrencyConverter";
    public static final String SETTINGS_THEME = "isDarkTheme";
    public static final String SETTINGS_NUMBER_OF_COINS = "numberOfCoins";

    /**
     * Firebase Cloud Messaging topic names, passed to suscribirseATemas with the matching switch
     * state.
     */
    public static final String TOPIC_UPDATE = "update";
    public static final String TOPIC_NEWS = "news";
    public static final String TOPIC_CHAT_NOTIFICATIONS = "chat_notifications";
    public static final String TOPIC_IMPORTANT_ANNOUCEMENT = "important_announcement";


    /**
     * Index into R.array.fiat_array of the saved base currency. setSwitchesState looks it up from
     * the currency code, and callNationalCurrency uses it as the preselected item.
     */
    private int nationalCurrencyPos;
    private TextView tvSectionToShow,tvTheme,tvNationalCurrency, tvUserEmail, tvUserEmailAction
            , tvBackupEmail, tvBackupAction, tvNumberOfCoins, tvGiveConsent, tvExtraDecimals;
    private LinearLayout llAdConsent;
    private SwitchCompat switch1, switch2,swSound,swChatNotifications, swVibrate;

    private CircleView cvLed;
    /**
     * posColorArray is both the index into R.array.array_colors and the case in changeCircleColor.
     * posTheme is 0 for light and 1 for dark, mirroring the boolean SETTINGS_THEME. pageToDisplay
     * is 0, 1 or 2, mapped to a label in changePageToDisplay.
     */
    private int posColorArray,posTheme, numberOfCoins,pageToDisplay;
    /**
     * Progress card, made visible by onStarted and hidden by onFinished of a maintenance run.
     */
    private CardView cvProgress;

    private RadioButton rbSoundDefault, rbSoundCustom;
    private RadioGroup rgSound;
    private SwitchCompat swVerticalLines,swHorizontalLines, swFingerprint;
    private SettingsPresenterI settingsPresenter;
    /**
     * One indeterminate dialog shared by backup creation and restore. onBackupFinished or
     * onRestoredSettings dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Ad providers captured in onConsentInfoUpdated. It stays null until that callback runs, and
     * showConsentDialog returns early while it is null.
     */
    private List<AdProvider> providers;
    /**
     * Assigned only in startMaintenance, so it is null until a maintenance run has been requested.
     */
    private MaintenancePresenterI presenter;
    /**
     * Number of extra price decimals, 0 to 4, equal to the index chosen in
     * showExtraDecimalsDialog.
     */
    private int extraDecimals = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this,true);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_settings);
        final ActionBar ab = getSupportActionBar();
        BaseApplication.setAppBarGradient(this , ab);
        // initViews must come first because initPresenter's callbacks, setupListeners and
        // setSwitchesState all dereference the view fields.
        initViews();
        initPresenter();
        // Listeners are attached before setSwitchesState. If a stored value differs from the
        // layout's initial state, setChecked fires onCheckedChanged, which writes the same value
        // back. For swSound it also flips rgSound's visibility, and for chat it re-sends the topic
        // subscription.
        setupListeners();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setSwitchesState();
        checkForConsent();
    }

    private void checkForConsent() {
        // Consent is requested only when pda.kitkat() returns false. Otherwise providers stays
        // null and the consent row keeps its layout visibility.
        if (!pda.kitkat()){
            final ConsentInformation consentInformation = AdsUtils.createConsent(this);
            // This activity is passed as the ConsentInfoUpdateListener, so the outcome comes back
            // through onConsentInfoUpdated or onFailedToUpdateConsentInfo.
            AdsUtils.startAdConsentRequest(consentInformation, this);
        }
    }

    private void initPresenter() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        InternetUtils internetUtils = new InternetUtils(connectivityManager);
        // The presenter is given this activity as its view, so its results reach the SettingsView
        // callbacks implemented below.
        settingsPresenter = new SettingsPresenter(this,internetUtils);
        settingsPresenter.onCreateAuth();
    }

    /**
     * Only the sound switch, the sound radio group, the chat switch and five clickable rows are
     * registered here. The other switches and rows are handled by the public call* methods taking
     * a View, which this class never calls itself.
     */
    private void setupListeners() {
        swSound.setOnCheckedChangeListener(this);
        rgSound.setOnCheckedChangeListener(this);
        swChatNotifications.setOnCheckedChangeListener(this);
        findViewById(R.id.llUser).setOnClickListener(this);
        findViewById(R.id.llBackup).setOnClickListener(this);
        findViewById(R.id.llExtraDecimals).setOnClickListener(this);
        findViewById(R.id.llMaintenance).setOnClickListener(this);
        llAdConsent.setOnClickListener(this);
    }

    private void setSwitchesState() {
        // Defaults used when a key is absent: news, updates, vibrate, sound, horizontal lines and
        // custom sound are true. Dark theme, vertical lines, chat and fingerprint are false.
        // Currency is "USD", LED index 1, 2000 coins, page 0 and 0 extra decimals.
        SharedPreferences settings = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        boolean isNewsActive= settings.getBoolean(NOTIFICATION_NEWS, true);
        boolean isUpdateActive= settings.getBoolean(NOTIFICATION_UPDATE, true);
        boolean isVibrateActive =settings.getBoolean(NOTIFICATION_VIBRATE , true);
        boolean isSoundActive = settings.getBoolean(NOTIFICATION_SOUND, true);
        boolean isDarkTheme = settings.getBoolean(SETTINGS_THEME, false);
        boolean showVerticalLines = settings.getBoolean(SETTINGS_VERTICAL_LINES,false);
        boolean showHorizontalLines = settings.getBoolean(SETTINGS_HORIZONTAL_LINES,true);
        boolean isCustomSound = settings.getBoolean(NOTIFICATION_SOUND_TYPE,true);
        boolean isChatNotificationsActivated = settings.getBoolean("receive_chat_notifications",false);
        boolean isFingerprintActivated = settings.getBoolean("fingerprint_enabled", false);

        String baseCurrency = settings.getString(SETTINGS_NATIONAL_CURRENCY, "USD");
        posColorArray= settings.getInt(NOTIFICATION_LED, 1);
        numberOfCoins = settings.getInt(SETTINGS_NUMBER_OF_COINS, 2000);
        pageToDisplay = settings.getInt(SETTINGS_PAGE_TO_DISPLAY, 0);
        nationalCurrencyPos= CurrencyUtils.findFiatPosition(baseCurrency, this);
        extraDecimals = settings.getInt("prices_extra_decimals", 0);
        // switch1 and switch2 are only changed when the stored value is false, so a true value
        // leaves whatever state the layout gives them.
        if (!isNewsActive) {
            switch1.setChecked(isNewsActive);
        }
        if (!isUpdateActive){
            switch2.setChecked(isUpdateActive);
        }
        swVibrate.setChecked(isVibrateActive);
        swSound.setChecked(isSoundActive);
        swHorizontalLines.setChecked(showHorizontalLines);
        swVerticalLines.setChecked(showVerticalLines);
        // Each label and the LED circle are refreshed from the same values just read, so they
        // match the stored preferences.
        changeCircleColor(posColorArray);
        tvNumberOfCoins.setText(String.valueOf(numberOfCoins));
        changePageToDisplay(pageToDisplay);
        changeTextTheme(isDarkTheme);
        // Derived after the label is set: a stored dark theme gives 1, light gives 0.
        posTheme = isDarkTheme ? 1:0;
        tvNationalCurrency.setText(baseCurrency);
        // Checking a button inside rgSound fires its listener, which rewrites
        // NOTIFICATION_SOUND_TYPE with this same value.
        rbSoundCustom.setChecked(isCustomSound);
        rbSoundDefault.setChecked(!isCustomSound);
        swChatNotifications.setChecked(isChatNotificationsActivated);
        tvExtraDecimals.setText(String.valueOf(extraDecimals));
        swFingerprint.setChecked(isFingerprintActivated);
    }


    private void initViews() {
        switch2 = (SwitchCompat) findViewById(R.id.switch2);
        switch1 = (SwitchCompat) findViewById(R.id.switch1);
        swVibrate = (SwitchCompat) findViewById(R.id.swVibrate);
        swChatNotifications = (SwitchCompat) findViewById(R.id.swChatNotifications);
        swSound = (SwitchCompat) findViewById(R.id.swSound);
        swHorizontalLines = (SwitchCompat) findViewById(R.id.swHorizontalLines);
        swVerticalLines = (SwitchCompat) findViewById(R.id.swVerticalLines);
        swFingerprint = (SwitchCompat) findViewById(R.id.swFingerprint);
        tvNumberOfCoins =(TextView) findViewById(R.id.tvNumberOfCoins);
        tvSectionToShow = (TextView) findViewById(R.id.tvSectionToShow);
        tvTheme = (TextView) findViewById(R.id.tvTheme);
        cvLed = (CircleView) findViewById(R.id.cvLed);
        tvNationalCurrency = (TextView) findViewById(R.id.tvNationalCurrency);
        rgSound = (RadioGroup) findViewById(R.id.rgSound);
        rbSoundDefault = (RadioButton) findViewById(R.id.rbSoundDefault);
        rbSoundCustom = (RadioButton) findViewById(R.id.rbSoundCustom);
        tvUserEmail = (TextView) findViewById(R.id.tvUserEmail);
        tvUserEmailAction = (TextView) findViewById(R.id.tvUserEmailAction);
        tvBackupEmail = (TextView) findViewById(R.id.tvBackupEmail);
        tvBackupAction = (TextView) findViewById(R.id.tvBackupAction);
        // Created once here and reused for every backup create and restore message.
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        llAdConsent = (LinearLayout) findViewById(R.id.llAdConsent);
        tvGiveConsent = findViewById(R.id.tvGiveConsent);
        tvExtraDecimals = findViewById(R.id.tvExtraDecimals);
        cvProgress = findViewById(R.id.cvProgress);
    }

    /**
     * Each of these switch handlers reads isChecked after the click, so the stored boolean is
     * whatever the switch now shows.
     */
    public void callSwitchVibrate(View view){
        guardarCambios(NOTIFICATION_VIBRATE, swVibrate.isChecked());
    }

    public void callSwitchHorizontalLines(View view) {
        guardarCambios(SETTINGS_HORIZONTAL_LINES,swHorizontalLines.isChecked());
    }

    public void callSwitchVerticalLines(View view){
        guardarCambios(SETTINGS_VERTICAL_LINES,swVerticalLines.isChecked());
    }

    public void callSwFingerprint(View view){
        // Two checks come before anything is saved: hardware support, then an enrolled
        // fingerprint. Failing either shows a toast and forces the switch off without writing
        // preferences. Only the final branch stores the switch state and clears
        // "show_dialog_fingerprint".
        if (!BiometricUtils.isHardwareSupported(this)){
            GeneralUtils.showToast(this, R.string.fingerprint_not_supported);
            swFingerprint.setChecked(false);
        }else if(!BiometricUtils.isFingerprintAvailable(this)){
            GeneralUtils.showToast(this, R.string.fingerprint_not_set);
            swFingerprint.setChecked(false);
        } else {
            final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
            preferenceUtils.setBoolean("fingerprint_enabled", swFingerprint.isChecked());
            preferenceUtils.setBoolean("show_dialog_fingerprint", false);
        }
    }

    public void callPageToShow(View view){
        final AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.main_section));
        // The saved page is preselected. Picking the same entry only dismisses the dialog, so
        // nothing is written. Example: picking index 2 stores 2 and the label shows
        // R.string.portfolio.
        builder.setSingleChoiceItems(R.array.array_sections, pageToDisplay ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (pageToDisplay != which) {
                    pageToDisplay= which;
                    guardarCambios(SETTINGS_PAGE_TO_DISPLAY, pageToDisplay);
                    changePageToDisplay(pageToDisplay);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void changePageToDisplay(int pageToDisplay) {
        // Values other than 0, 1 and 2 leave the label as it was.
        switch (pageToDisplay){
            case 0:
                tvSectionToShow.setText(R.string.all_coins);
                break;
            case 1:
                tvSectionToShow.setText(R.string.fav_coins);
                break;
            case 2:
                tvSectionToShow.setText(R.string.portfolio);
                break;
        }
    }


    public void callTVLed(View view){

        final AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.notification_led));
        // Same flow as callPageToShow: the current LED index is preselected and only a different
        // choice is stored and redrawn.
        builder.setSingleChoiceItems(R.array.array_colors, posColorArray ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (posColorArray != which) {
                    posColorArray= which;
                    guardarCambios(NOTIFICATION_LED, posColorArray);
                    changeCircleColor(posColorArray);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    public void callTheme(View view){

        final AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.choose_theme));
        // Index 0 of array_themes means light and any other index means dark.
        builder.setSingleChoiceItems(R.array.array_themes, posTheme ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (posTheme != which) {
                    posTheme= which;
                    boolean isDarkTheme = posTheme != 0;
                    // The preference and the label are updated before Utils.changeToTheme is
                    // called with the new index.
                    guardarCambios(SETTINGS_THEME, isDarkTheme);
                    changeTextTheme(isDarkTheme);
                    Utils.changeToTheme(SettingsActivity.this,posTheme);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    public void callSwitch1(View view){
        // The stored flag and the topic membership are both driven by the same switch value.
        // callSwitch2 does the same for updates.
        guardarCambios(NOTIFICATION_NEWS, switch1.isChecked());
        suscribirseATemas(TOPIC_NEWS,switch1.isChecked());
    }

    public void callSwitch2(View view){
        DebugLog.log();
        guardarCambios(NOTIFICATION_UPDATE, switch2.isChecked());
        suscribirseATemas(TOPIC_UPDATE, switch2.isChecked());
    }

    public void callNumberOfCoins(View view){
        String msg = getString(R.string.set_number_coins);
        final AlertDialog.Builder alert = new AlertDialog.Builder(this);
        final EditText input = new EditText(this);
        // The EditText fills the dialog and uses the numeric input class, which keeps typed text
        // to digits.
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setText(String.valueOf(numberOfCoins));
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        alert.setTitle(msg);
        alert.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // The raw text is passed on unchanged; saveNumberOfCoins clamps it.
                saveNumberOfCoins(input.getText().toString());
            }
        });

        alert.setNegativeButton(R.string.low_review_score_cancel_btn,null);
        alert.setCancelable(true);
        alert.create().show();
    }

    /**
     * An empty string or "0" becomes "1". Text longer than five characters becomes "1500".
     * Anything else is kept as typed. Examples: "" gives 1, "250" gives 250, "123456" gives 1500.
     * Capping the length at five digits keeps the value at most 99999, so Integer.parseInt cannot
     * overflow, and the label shows the clamped text.
     */
    private void saveNumberOfCoins(String stringValue) {
        String strNumberOfCoins;
        if (stringValue.equals("") || stringValue.equals("0")){
            strNumberOfCoins = "1";
        }else {
            strNumberOfCoins=(stringValue.length() >5)?"1500":stringValue;
        }
        tvNumberOfCoins.setText(strNumberOfCoins);
        numberOfCoins = Integer.parseInt(strNumberOfCoins);
        SharedPreferences settings = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        // Written directly under SETTINGS_NUMBER_OF_COINS with apply(), like
        // guardarCambios(String, int).
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SETTINGS_NUMBER_OF_COINS, numberOfCoins);
        editor.apply();
    }

    public void callNationalCurrency(View view){
        final AlertDialog.Builder builder= new AlertDialog.Builder(this);
        builder.setTitle(R.string.national_currency);
        // The selected position is turned back into a currency string with
        // CurrencyUtils.findFiatStringByPos and stored as text under SETTINGS_NATIONAL_CURRENCY.
        // Reselecting the current entry only dismisses the dialog.
        builder.setSingleChoiceItems(R.array.fiat_array, nationalCurrencyPos ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (nationalCurrencyPos != which) {
                    nationalCurrencyPos= which;
                    String currency =CurrencyUtils .findFiatStringByPos(which,getApplicationContext());
                    guardarCambios(SETTINGS_NATIONAL_CURRENCY, currency);
                    tvNationalCurrency.setText(currency);
                }

                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void changeTextTheme(boolean isDarktheme){
        if (isDarktheme) {
            tvTheme.setText(R.string.dark);
        } else{
            tvTheme.setText(R.string.light);
        }
    }

    private void changeCircleColor(int pos){
        // pos is the same index as posColorArray. Index 0 draws a transparent circle, and indexes
        // outside 0 to 9 leave the colour unchanged.
        switch (pos){
            case 0:
                cvLed.setCircleColor(Color.TRANSPARENT);
                break;
            case 1:
                cvLed.setCircleColor(Color.BLUE);
                break;
            case 2:
                cvLed.setCircleColor(Color.CYAN);
                break;
            case 3:
                cvLed.setCircleColor(Color.GREEN);
                break;
            case 4:
                cvLed.setCircleColor(0xFFFFA500);
                break;
            case 5:
                cvLed.setCircleColor(0xFFFF1493);
                break;
            case 6:
                cvLed.setCircleColor(Color.RED);
                break;
            case 7:
                cvLed.setCircleColor(0xFFC71585);
                break;
            case 8:
                cvLed.setCircleColor(Color.WHITE);
                break;
            case 9:
                cvLed.setCircleColor(Color.YELLOW);
                break;
        }
    }

    /**
     * Static, so it needs no activity instance. true subscribes to the topic and false
     * unsubscribes. The returned tasks are not observed, so a failed request goes unnoticed here.
     */
    public static void suscribirseATemas(String topic, boolean isToSuscribe){
        if (isToSuscribe){
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        }else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }

    /**
     * The three overloads differ only in the value type. Each writes to the Preferences file with
     * apply(), which updates the in-memory values at once and writes to disk in the background
     * without reporting failure.
     */
    public void guardarCambios(String key,boolean entrada){
        DebugLog.log();
        SharedPreferences settings = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, entrada);
        editor.apply();
    }

    public void guardarCambios(String key,int entrada){
        DebugLog.log();
        SharedPreferences settings = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(key, entrada);
        editor.apply();
    }


    public void guardarCambios(String key, String value){
        DebugLog.log();
        SharedPreferences settings = getSharedPreferences(PREFERENCES, MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key,value);
        editor.apply();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both switches share this listener, so they are told apart by id. The sound branch flips
        // rgSound between VISIBLE and GONE on each change, based on its current visibility rather
        // than on isChecked.
        if (buttonView.getId() == swSound.getId()){
            rgSound.setVisibility(rgSound.getVisibility() == View.VISIBLE ? View.GONE: View.VISIBLE);
            guardarCambios(NOTIFICATION_SOUND, swSound.isChecked());
        }else if (buttonView.getId() == swChatNotifications.getId()){
            suscribirseATemas(TOPIC_CHAT_NOTIFICATIONS, swChatNotifications.isChecked());
            guardarCambios("receive_chat_notifications", swChatNotifications.isChecked());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id, including -1 when the group is cleared, stores false (default sound).
        if (checkedId == rbSoundCustom.getId()){
            guardarCambios(NOTIFICATION_SOUND_TYPE,true);
        }else {
            guardarCambios(NOTIFICATION_SOUND_TYPE,false);
        }
    }

    @Override
    public void onUserDetected(String userEmail, int messageId) {
        // The email is shown as text and the message id as the action label.
        setUserStatus(userEmail, messageId);
    }

    @Override
    public void onUserNotDetected(int messageId, int actionId) {
        // With no user, the same message text and action id fill both the user row and the backup
        // row.
        setUserStatus(getString(messageId), actionId);
        setBackupStatus(getString(messageId), actionId);
    }

    private void setUserStatus(String userEmail, int messageId) {
        tvUserEmail.setText(userEmail);
        tvUserEmailAction.setText(messageId);
    }

    @Override
    public void onClick(View v) {
        // Handles the five rows registered in setupListeners; clicks from other views are ignored.
        switch (v.getId()){
            case R.id.llUser:
                userClicked();
                break;
            case R.id.llAdConsent:
                showConsentDialog();
                break;
            case R.id.llBackup:
                backupClicked();
                break;
            case R.id.llExtraDecimals:
                showExtraDecimalsDialog();
                break;
            case R.id.llMaintenance:
                showExecuteMaintenaceDialog();
                break;
        }
    }

    @Override
    public void onConsentInfoUpdated(ConsentStatus consentStatus) {
        // A fresh ConsentInformation is used to check the request location. The row is shown and
        // providers kept only inside the EEA or when the location is unknown. An UNKNOWN status
        // opens the consent dialog straight away.
        ConsentInformation consentInformation = AdsUtils.createConsent(this);
        if (consentInformation.isRequestLocationInEeaOrUnknown()){
            llAdConsent.setVisibility(View.VISIBLE);
            providers = consentInformation.getAdProviders();
            switch (consentStatus){
                case UNKNOWN:
                    tvGiveConsent.setText(R.string.ads_consent_unknown);
                    showConsentDialog();
                    break;
                case PERSONALIZED:
                    tvGiveConsent.setText(R.string.ads_consent_approved);
                    break;
                case NON_PERSONALIZED:
                    tvGiveConsent.setText(R.string.ads_consent_denied);
                    break;
            }
        }
    }

    @Override
    public void onFailedToUpdateConsentInfo(String errorDescription) {

    }

    private void showConsentDialog() {
        // Without providers from a consent update, a click on the consent row does nothing.
        if (providers == null) return;
        AdsUtils.showConsentDialog(providers, getSupportFragmentManager(), new AdsConsentDialogFragment.OnConsentSelected() {
            @Override
            public void setConsent(int consent) {
                // consent arrives as a string resource id and is shown as the row's text.
                tvGiveConsent.setText(consent);
            }
        });
    }

    private void userClicked() {
        // Forwards the pda.kitkat() result and leaves the decision to the presenter, whose outcome
        // comes back through onEmailNotVerified, onFreeUserDetected, onSignUpRequired or the
        // status callbacks.
        settingsPresenter.onUserButtonClicked(pda.kitkat());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onEmailNotVerified() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onFreeUserDetected() {
        // Offers three choices: open billing, decline, or open LoginActivity with the
        // "restore_purchase" extra set to true.
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this, R.string.become_pro, R.string.become_pro_msg);
        myAlertDialog.setPossiteButton(R.string.become_pro, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(SettingsActivity.this, BillingActivity.class));
            }
        });
        myAlertDialog.setNegativeButton(R.string.no, null);
        myAlertDialog.setNeutralButton(R.string.restore_purchase, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(SettingsActivity.this, LoginActivity.class);
                intent.putExtra("restore_purchase", true);
                startActivity(intent);
            }
        });
        myAlertDialog.showAlertDialog();
    }

    @Override
    public void onSignUpRequired() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onBackupUserStatus(String userEmail, int action) {
        setBackupStatus(userEmail, action);
    }

    @Override
    public void onCreatingBackup(int message) {
        // onCreatingBackup and onRestoringBackup show the same dialog; only the message differs.
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    @Override
    public void onRestoringBackup(int message) {
        progressDialog.setMessage(getString(message));
        progressDialog.show();
    }

    @Override
    public void onBackupFinished(int message) {
        // Closes the progress dialog from either backup flow and reports the result with a long
        // toast.
        progressDialog.dismiss();
        GeneralUtils.showToast(this, message, Toast.LENGTH_LONG);
    }

    @Override
    public void onBackupCreation() {
        // The backup entity is built only when the positive button is pressed, so it captures the
        // settings and databases as they are at confirmation time.
        createDialog(R.string.create_backup_title, R.string.create_backup_msg, R.string.create_backup_positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                settingsPresenter.onCreation(createFireabaseEntity());
            }
        });
    }

    private void createDialog(int title, int message, int okMessage, DialogInterface.OnClickListener listener){
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this, title, message);
        myAlertDialog.setPossiteButton(okMessage, listener);
        myAlertDialog.setNegativeButton(R.string.no, null);
        myAlertDialog.showAlertDialog();
    }

    /**
     * Combines the on-screen settings with every favourite coin, alert and portfolio transaction,
     * read from new database helper instances.
     */
    private MyFirebaseDatabaseEntity createFireabaseEntity() {
        final MyFirebaseDatabaseEntity entity = new MyFirebaseDatabaseEntity();
        entity.setSettings(createSettingsEntity());
        entity.setFavCoins(new FavCoinsDB(this).getAllFavCoins());
        entity.setAlerts(new AlertsDB(this).getAllAlertDetailsFirebase());
        entity.setPortfolio(new PortfolioDB(this).getAllTransactionsFirebase());
        return entity;
    }

    @Override
    public void onBackupRestoreOverride() {
        showRestoreOverrideDialog();
    }

    private void showRestoreOverrideDialog() {
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this, getString(R.string.restore_override_election));
        // -1 means no item is preselected. Index 0 leads to the restore confirmation and any other
        // index to the override confirmation.
        myAlertDialog.setSingleChoiceItems(R.array.restore_override_array, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0){
                    showRestoreDialog();
                } else {
                    showOverrideDialog();
                }
                dialog.dismiss();
            }
        });
        myAlertDialog.showAlertDialog();
    }

    private void showOverrideDialog() {
        createDialog(R.string.override_backup_title, R.string.override_backup_msg, R.string.override_backup_positive
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Override uploads a fresh entity, the same way onBackupCreation does.
                        settingsPresenter.onOverride(createFireabaseEntity());
                    }
                });
    }

    private void showRestoreDialog() {
        createDialog(R.string.restore_backup_title, R.string.restore_backup_msg, R.string.restore_backup_positive
        ,new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // New preference and database helpers are handed over so the presenter can write
                // the restored data locally. The restored settings then arrive in
                // onRestoredSettings.
                settingsPresenter.onRestore(new PreferenceUtils(SettingsActivity.this), new FavCoinsDB(SettingsActivity.this)
                        , new AlertsDB(SettingsActivity.this), new PortfolioDB(SettingsActivity.this));
            }
        });
    }

    private void backupClicked() {
        settingsPresenter.onBackupButtonClicked(pda.kitkat());
    }

    /**
     * The presenters are released before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        settingsPresenter.onDestroy();
        // presenter exists only after startMaintenance has run, hence the null check.
        if (presenter != null)
            presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * Values come from fields and widget states, not from re-reading preferences. Dark theme is
     * taken as posTheme == 1 and the currency from the label text. Chat notifications, fingerprint
     * and extra decimals are not included.
     */
    private SettingsEntity createSettingsEntity() {
        final SettingsEntity settingsEntity = new SettingsEntity();
        settingsEntity.setPageToDisplay(pageToDisplay);
        settingsEntity.setNumberOfCoins(numberOfCoins);
        settingsEntity.setDarkTheme(posTheme == 1);
        settingsEntity.setVerticalLines(swVerticalLines.isChecked());
        settingsEntity.setHorizontalLines(swHorizontalLines.isChecked());
        settingsEntity.setNationalCurrency(tvNationalCurrency.getText().toString());
        settingsEntity.setNewsNotification(switch1.isChecked());
        settingsEntity.setUpdateNotification(switch2.isChecked());
        settingsEntity.setPosColorArray(posColorArray);
        settingsEntity.setVibrate(swVibrate.isChecked());
        settingsEntity.setSound(swSound.isChecked());
        settingsEntity.setSoundCustom(rbSoundCustom.isChecked());
        settingsEntity.setDate(GeneralUtils.getDatePhone());
        return settingsEntity;
    }

    @Override
    public void onBackupDetected(String date) {
        // Formats the backup date into R.string.backup_detected.
        setBackupStatus(getString(R.string.backup_detected, date), R.string.backup_detected_action);
    }

    private void setBackupStatus(String userEmail, int messageId) {
        tvBackupEmail.setText(userEmail);
        tvBackupAction.setText(messageId);
    }

    @Override
    public void onAlreadyChanged() {

    }

    @Override
    public void onRestoredSettings(SettingsEntity settingsEntity) {
        GeneralUtils.showToast(this, R.string.backup_restored);
        getString(R.string.backup_restored);
        DebugLog.log();
        progressDialog.dismiss();
        // The restored theme is compared with the current one. If they differ, a preference flag
        // is reset and the theme is switched. If they match, the widgets are reloaded from the
        // preferences file and a maintenance run starts.
        final boolean isDarkTheme = posTheme == 1;
        if (settingsEntity.isDarkTheme() != isDarkTheme) {
            final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
            preferenceUtils.setBoolean("already_changed_to_coinpaprika", false);
            Utils.changeToTheme(this, settingsEntity.isDarkTheme() ? 1 : 0);
        }else {
            setSwitchesState();
            startMaintenance();
        }

    }

    private void showExtraDecimalsDialog() {
        // Five fixed choices; the chosen index equals the stored count. Unlike the other dialogs,
        // any pick is saved, even the current one.
        final CharSequence[] items = {"0", "1", "2", "3", "4"};
        final MyAlertDialog myAlertDialog = new MyAlertDialog(this, R.string.extra_decimals_title);
        myAlertDialog.setSingleChoiceItems(items, extraDecimals, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                extraDecimals = which;
                tvExtraDecimals.setText(String.valueOf(extraDecimals));
                guardarCambios("prices_extra_decimals", extraDecimals);
                dialog.dismiss();
            }
        });
        myAlertDialog.showAlertDialog();
    }

    private void showExecuteMaintenaceDialog(){
        // Maintenance starts only after the dialog built by MaintenanceHelper is confirmed.
        MaintenanceHelper.maintenanceDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startMaintenance();
            }
        });
    }

    private void startMaintenance(){
        // Each run builds a new InternetUtils, PreferenceUtils and presenter, replacing any
        // earlier presenter reference.
        final InternetUtils internetUtils = new InternetUtils(this);
        final PreferenceUtils preferenceUtils = new PreferenceUtils(this);
        presenter = new MaintenancePresenter(this, internetUtils, preferenceUtils);
        // onCreate is called first, then the run starts with a weak reference to this activity.
        presenter.onCreate();
        presenter.onStartFromRecovery(new WeakReference<Context>(this));
    }

    @Override
    public void onStarted() {
        // The progress card stays visible until onFinished hides it.
        cvProgress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess() {
        // successfulMaintenance may first show an extra dialog, then the general success dialog is
        // shown.
        successfulMaintenance();
        MaintenanceHelper.showDialogMaintenance(this, R.string.maintenance_success_title,
                R.string.maintenance_success_msg, R.string.ok, null);
    }

    private void successfulMaintenance() {
        // The extra dialog appears only when pda.kitkat() returns true.
        if (pda.kitkat()){
            MaintenanceHelper.showDialogMaintenance(this, R.string.maintenance_success_update_recovery_title,
                    R.string.maintenance_success_update_recovery_msg, R.string.ok, null);
        }
    }

    @Override
    public void onSuccesAndMissingOneCoin(String missingCoin) {
        successfulMaintenance();
        // A single missing coin and several missing coins differ only in the message resource
        // passed to the dialog.
        MaintenanceHelper.createMissingCoinDialog(this, this, R.string.maintenance_mising_msg,
                missingCoin);
    }

    @Override
    public void onSuccesAndMissingCoins(String missingCoins) {
        successfulMaintenance();
        MaintenanceHelper.createMissingCoinDialog(this, this, R.string.maintenance_mising_coins_msg,
                missingCoins);
    }

    @Override
    public void onInternetNeeded() {
        // onInternetNeeded and onFailure show the same error dialog. "Try again" calls
        // presenter.onStart with a weak reference to the application context, not
        // onStartFromRecovery.
        MaintenanceHelper.showDialogMaintenance(this, R.string.maintenance_error_title,
                R.string.maintenance_error_msg, R.string.try_again, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onStart(new WeakReference<Context>(getApplicationContext()));
                    }
                });
    }

    @Override
    public void onFailure() {
        MaintenanceHelper.showDialogMaintenance(this, R.string.maintenance_error_title,
                R.string.maintenance_error_msg, R.string.try_again, new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onStart(new WeakReference<Context>(getApplicationContext()));
                    }
                });
    }

    @Override
    public void onFinished() {
        cvProgress.setVisibility(View.GONE);
    }

}
