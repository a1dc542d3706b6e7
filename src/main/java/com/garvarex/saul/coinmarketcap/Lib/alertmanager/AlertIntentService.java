/*
 * Checks every stored price alert against its coin's current price and posts a notification when a
 * threshold is reached. onHandleIntent loads the alerts from AlertsDB and returns early if there
 * are none or there is no network. Otherwise gettingPrices fetches each coin's price synchronously
 * and hands it to checkForNull, which compares it with the above and below thresholds. A threshold
 * is either a fixed price or a percentage of a reference price. A match goes through
 * comparisonOfResult, which marks the alert inactive and sends a notification built from the
 * fields idAlert and coinModelo. Those fields hold the alert currently being processed, so the
 * price request must come before its comparison. The repeating alarm is scheduled through
 * AlertManager and cancelled once the store returns no alerts.
 */
package com.garvarex.saul.coinmarketcap.Lib.alertmanager;

import debug.DebugLog;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;

import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;

import retrofit2.Call;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

public class AlertIntentService extends IntentService {

    public static final String TAG = "ALERT_INTENT_SERVICE";

    private AlertsDB alertsDB;
    /**
     * Replaced on every getAllAlerts call. gettingPrices iterates it before its own final reload
     * overwrites it.
     */
    private ArrayList<AlertsEntity> alertsArray;
    /**
     * Set only for alerts whose price request succeeded. It then serves as the AlertsDB key, the
     * PendingIntent request code and the notification id for that alert.
     */
    private int idAlert;
    /**
     * Holds the last response body from requestPrice, so during a comparison it is the coin of the
     * current alert. It is sent as the "coinsObject" extra.
     */
    private CoinPaEntity coinModelo;

    public AlertIntentService() {
        super("AlertIntentService");
    }

    public AlertIntentService(String name) {
        super(name);
    }

    private void setFabric() {}

    @Override
    public void onCreate() {
        super.onCreate();
        alertsDB = new AlertsDB(this);
        setFabric();
        setNotification("onCreate");
    }

    /*
     * onHandleIntent is where you will perform all of your work.
     * This method is called on a background thread and will
     * not block any user input.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        DebugLog.log();
        // A null intent counts as true, so the alarm gets scheduled. Otherwise the isInternet
        // extra decides, defaulting to false. The alarm intent built by AlertManager has no
        // extras, so alarm-driven runs never reschedule it.
        boolean isStartAlarm = intent != null ? intent.getBooleanExtra("isInternet", false) : true;
        int alerts = getAllAlerts(isStartAlarm);
        if (alerts < 1)
            return;

        // This check comes after getAllAlerts, so the alarm can still be scheduled while offline.
        if (!isNetworkAvailable())
            return;

        gettingPrices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setNotification("onDestroy");
    }

    private void gettingPrices(){
        // Each iteration makes one blocking network call on the service's worker thread. An alert
        // whose request returns null is skipped, and idAlert keeps its previous value.
        for (int i = 0; i < alertsArray.size(); i++) {
            AlertsEntity alert = alertsArray.get(i);
            String price = requestPrice(alert.getCoinId(), alert.getConvert());
            if (price != null) {
                idAlert = alert.getId();
                String logMessage = "***" + alert.getPair();
                DebugLog.log();
                checkForNull(price, alert.getPriceAbove(), alert.getPriceBelow(), alert.isByPrice(), alert.getPriceReference());
            }
        }
        // The store is reloaded after the comparisons. The alarm is cancelled only when
        // getAllAlertDetails returns an empty list.
        int count = getAllAlerts(false);
        if (count < 1) {
            AlertManager alerManager = new AlertManager(this);
            alerManager.stopAlarm();
        }
    }

    private int getAllAlerts(boolean isStartAlarm) {
        alertsArray = alertsDB.getAllAlertDetails();
        if (isStartAlarm && alertsArray.size() > 0) {
            AlertManager alerManager = new AlertManager(this);
            alerManager.startAlarm();
        }
        return alertsArray.size();
    }

    /**
     * Runs the request synchronously with execute(). An IOException, or a null anywhere in the
     * chain (empty body, missing quote for this currency), is caught and yields null. The result
     * is the plain string from toMyString, which checkForNull parses with new BigDecimal.
     */
    private String requestPrice(String base, String quote){
        Call<CoinPaEntity> requestCoinApi = new RestApiAdapter()
                .establecerConexion(new Gson(), "https://api.coinpaprika.com/v1/").getCoinFromCoinPaprika(base, quote);

        try {
            coinModelo = requestCoinApi.execute().body();
            return coinModelo.getQuotes().getQuoteByCurrency(quote).getPrice().toMyString();
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the "Preferences" file. Vibration and sound default to on, and the LED defaults to 1,
     * while 0 turns it off. The vibrate pattern waits 1000 ms and then vibrates 1000 ms. The LED
     * is on for 1000 ms and off for 3000 ms.
     */
    private NotificationCompat.Builder setDefaults(NotificationCompat.Builder mBuilder, int result) {
        SharedPreferences sp = getSharedPreferences("Preferences", Context.MODE_PRIVATE);
        int led = sp.getInt("notification_led", 1);

        if (sp.getBoolean("notification_vibrate", true))
            mBuilder.setVibrate(new long[]{1000, 1000});

        if (sp.getBoolean("notification_sound", true))
            mBuilder.setSound(getSound(result, sp.getBoolean("notification_sound_type", true)));
        if (led != 0)
            mBuilder.setLights(getColorLed(led), 1000, 3000);

        return mBuilder;
    }

    /**
     * The literal string "null" marks an unset threshold. The above and below thresholds are
     * checked independently, so one run can notify twice for the same alert. Both notifications
     * use the same id, so the later one replaces the earlier.
     */
    private void checkForNull(String priceCurrent, String priceAbove, String priceBelow, boolean isByPrice, String priceReference) {
        // priceCurrent must be a plain decimal string. A NumberFormatException from here or from
        // the threshold parsing is not caught in this class.
        BigDecimal pricemodelo = new BigDecimal(priceCurrent);
        String logMessage = isByPrice + "priceCurrent = " + priceCurrent;
        DebugLog.log();
        if (!priceAbove.equals("null")) {
            logMessage = isByPrice + "priceAbove = " + priceAbove;
            DebugLog.log();
            logMessage = isByPrice + "priceReference = " + priceReference;
            DebugLog.log();
            priceAbove = priceAbove.trim();
            if (isByPrice) {
                BigDecimal bdAlta = new BigDecimal(priceAbove);
                int result = pricemodelo.compareTo(bdAlta);
                comparisonOfResult(result, true, priceAbove, isByPrice);
            } else {
                priceReference = priceReference.trim();
                // A percentage alert with a blank reference price is skipped without a
                // notification.
                if (!priceReference.isEmpty()) {
                    // For example, above "10" with reference "200" gives 200 + 200 × 0.10 = 220,
                    // and the current price is compared with 220.
                    BigDecimal newPriceAbove = convertPercentagesPricesToBigDecimal(priceAbove, priceReference, true); //+ targer percentage
                    int result = pricemodelo.compareTo(newPriceAbove);
                    comparisonOfResult(result, true, priceAbove, isByPrice);
                }
            }
        }

        if (!priceBelow.equals("null")) {
            logMessage = isByPrice + "priceBelow = " + priceBelow;
            DebugLog.log();
            logMessage = isByPrice + "priceReference = " + priceReference;
            DebugLog.log();
            if (isByPrice) {
                BigDecimal bdBaja;
                try {
                    // The below threshold is parsed with a point as decimal separator first. If
                    // that throws ParseException, plain BigDecimal parsing is used instead.
                    DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
                    numberFormat.setParseBigDecimal(true);
                    // Locale.US parsing accepts grouping commas, so "1,234.5" becomes 1234.5. With
                    // setParseBigDecimal the value is never rounded through a double.
                    bdBaja = (BigDecimal) numberFormat.parseObject(priceBelow);
                } catch (ParseException e) {
                    e.printStackTrace();
                    bdBaja = new BigDecimal(priceBelow);
                }
                int result =  pricemodelo.compareTo(bdBaja);
                comparisonOfResult(result, false, priceBelow, isByPrice);
            } else {
                priceReference = priceReference.trim();
                if (!priceReference.isEmpty()) {
                    // For example, below "10" with reference "200" gives 200 − 20 = 180.
                    BigDecimal newPriceBelow = convertPercentagesPricesToBigDecimal(priceBelow, priceReference, false); //- target percentage
                    int result = pricemodelo.compareTo(newPriceBelow);
                    comparisonOfResult(result, false, priceBelow, isByPrice);
                }
            }
        }
    }

    /**
     * getPairById is read by idAlert. Element 1 is used as the currency code and element 0 as the
     * ticker. pagerPage 3 and the favorite flag are passed so the details screen can open on that
     * page.
     */
    private Intent getIntentNotification() {
        String[] stringEXTRA = getTickerConvert(idAlert);
        String currencySymbol = CurrencyUtils.getCurrencySymbol(stringEXTRA[1]);
        Intent intent = new Intent(this, CoinsDetailsActivity.class);
        intent.putExtra("coinsObject", coinModelo);
        intent.putExtra("currencyCountry", stringEXTRA[1]);
        intent.putExtra("currencySymbol", currencySymbol);
        intent.putExtra("pagerPage", 3);
        FavCoinsDB favCoinsDB = new FavCoinsDB(this);
        boolean isFavCoin = favCoinsDB.isFavoriteCoin(coinModelo.getId());
        intent.putExtra("isFavCoin", isFavCoin);
        return intent;
    }

    /**
     * Dividing by 100 always gives a terminating decimal, so divide without a MathContext cannot
     * throw here. For example, "5" becomes 0.05, and with reference 100 this returns 105 for above
     * or 95 for below.
     */
    private BigDecimal convertPercentagesPricesToBigDecimal(String priceTarget, String priceReference, boolean isAbove) {
        BigDecimal bdTargert = new BigDecimal(priceTarget);
        BigDecimal percentageBD;
        percentageBD = bdTargert.divide(new BigDecimal (100));
        BigDecimal reference = new BigDecimal(priceReference);
        if (isAbove) {
            String logMessage = "newPriceAbove = " + reference.add(reference.multiply(percentageBD));
            DebugLog.log();
            return reference.add(reference.multiply(percentageBD));
        }
        String logMessage = "newPriceBelow = " + reference.subtract(reference.multiply(percentageBD));
        DebugLog.log();
        return reference.subtract(reference.multiply(percentageBD));
    }

    /**
     * result is BigDecimal.compareTo, so it is -1, 0 or 1. Equality notifies for either side. 1
     * notifies only on the above check and -1 only on the below check. The alert is deactivated
     * before the notification is sent, and result also picks the sound.
     */
    private void comparisonOfResult(int result, boolean isPriceAbove, String priceTarget, boolean isByPrice){

        if (result == 0) {                                  //price iguals to value of from DB
            setNotification("price is equals to:** ");
            setInactiveStateAlert();
            String text = buildNotificationText(getString(R.string.alert_equals), priceTarget, isByPrice);
            sendNotification(text, getIntentNotification(), 0);
        } else if (result == 1 && isPriceAbove) {                    //price is above to value of from DB
            setNotification("price is above:** ");
            setInactiveStateAlert();
            String text = buildNotificationText(getString(R.string.alert_above).toLowerCase(), priceTarget, isByPrice);
            sendNotification(text, getIntentNotification(), 1);

        } else if (result == -1 && !isPriceAbove) {           //price is below to value of from DB
            setNotification("price is below:** ");
            setInactiveStateAlert();
            String text = buildNotificationText(getString(R.string.alert_below).toLowerCase(), priceTarget, isByPrice);
            sendNotification(text, getIntentNotification(), -1);
        } else                                              //none alert war reached
            setNotification("none alert war reached**");
    }

    /**
     * A by-price alert gives ticker, price_is, the alert wording and the formatted target with its
     * currency symbol. A percentage alert gives ticker, price_is, the raw percentage with "%", the
     * wording and than_desired.
     */
    private String buildNotificationText(String alertIs, String alertPrice, boolean byPrice) {
        String[] stringEXTRA = getTickerConvert(idAlert);

        String priceIs = stringEXTRA[0] + " " + getString(R.string.price_is) + " ";
        String currencySymbol = CurrencyUtils.getCurrencySymbol(stringEXTRA[1]);
        String notificationText;
        if (byPrice) {
            priceIs += alertIs + " " + currencySymbol + ConversionCientifica.convertNumberByDecimasls(alertPrice);
        } else {
            String percentageStr = alertPrice + "%";
            notificationText = priceIs + percentageStr + " " + alertIs + " " + getString(R.string.than_desired);
            return notificationText;
        }
        return priceIs;
    }

    private String[] getTickerConvert(int idAlert) {
        return alertsDB.getPairById(idAlert);
    }

    /**
     * When notification_sound_type is false, every result uses the default notification sound.
     * Otherwise 1 plays raw/up, -1 plays raw/falling and anything else the default sound.
     */
    private Uri getSound(int result, boolean soundsb) {
        if (!soundsb)
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        switch (result) {
            case 1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.up);
            case 0:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            case -1:
                return Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.falling);
            default:
                return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        }
    }

    /**
     * FLAG_UPDATE_CURRENT with request code idAlert means a later notification for the same alert
     * refreshes the extras of its PendingIntent. Using idAlert as the notification id replaces an
     * existing notification instead of stacking a new one.
     */
    private void sendNotification(String msg, Intent intent, int result) {
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addParentStack(CoinsDetailsActivity.class);
        stackBuilder.addNextIntent(intent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(idAlert, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);
        mBuilder.setSmallIcon(R.drawable.ic_stat_logo);
        mBuilder.setContentTitle(getString(R.string.app_name) + " - " + getString(R.string.alert));
        mBuilder.setContentText(msg);
        mBuilder.setAutoCancel(true);
        NotificationCompat.BigTextStyle bigTextStile = new NotificationCompat.BigTextStyle();
        bigTextStile.bigText(msg);
        mBuilder.setStyle(bigTextStile);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        // the alert id is used as notification id
        mNotificationManager.notify(idAlert, setDefaults(mBuilder, result).build());
    }

    /**
     * Maps the notification_led values 1 to 9 to colours. Any other nonzero value falls back to
     * the same colour as 1.
     */
    private int getColorLed(int valor) {
        switch (valor) {
            case 1:
                return Color.BLUE;
            case 2:
                return Color.CYAN;
            case 3:
                return Color.GREEN;
            case 4:
                return 0xFFFFA500;
            case 5:
                return 0xFFFF1493;
            case 6:
                return Color.RED;
            case 7:
                return 0xFFC71585;
            case 8:
                return Color.WHITE;
            case 9:
                return Color.YELLOW;
            default:
                return Color.BLUE;
        }
    }

    private void setInactiveStateAlert() {
        alertsDB.changeAlertState(idAlert, false);
    }

    private void setNotification(String msg){
        DebugLog.log();
    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = mgr.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
