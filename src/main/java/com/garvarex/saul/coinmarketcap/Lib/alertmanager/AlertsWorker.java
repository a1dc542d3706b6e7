/*
 * A background worker that checks each stored price alert once per run. It fetches the price from
 * CoinPaRequester for the "Average" exchange or from CryptocompareRequester otherwise. It compares
 * the above threshold first and the below threshold only when the above check sent nothing, so
 * each alert notifies at most once per run. A match builds the notification text, deactivates
 * non-persistent alerts (cancelling all alert work once the store is empty) and posts a
 * notification through MyNotification. Fields idAlert and coinModelo carry the current alert
 * between these steps. coinModelo is cleared before each request, so getIntentNotification either
 * reuses it or fetches the coin itself.
 */
package com.garvarex.saul.coinmarketcap.Lib.alertmanager;

import debug.DebugLog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.CoinPaRequester;
import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.CryptocompareRequester;
import com.garvarex.saul.coinmarketcap.Lib.MyNotification;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helper class that's responsible for:
 * <ol>
 *     <li>fetch the price from the API that you set in the alert, using coinpaprika and cryptocompare</li>
 *     <li> use BigDecimal to compare the price from de data base and the price fetch in the API</li>
 *     <li>show the notification if there is a match</li>
 * </ol>
 *
 */
public class AlertsWorker extends Worker {

    private AlertsDB alertsDB;
    private ArrayList<AlertsEntity> alertsArray;
    private int idAlert;
    private CoinPaEntity coinModelo;

    /**
     * BigDecimal.compareTo returns only -1, 0 or 1, so this value matches none of the branches in
     * comparisonOfResult and ends in its no-match branch.
     */
    private final int ERROR_IN_COMPARISION = -10;

    public AlertsWorker(Context context, WorkerParameters params) {
        super(context, params);
    }

    @Override
    public ListenableWorker.Result doWork() {
        String msg = "WORKER BACKGROUND STARTED, id = " + this.getId();
        DebugLog.log();

        alertsDB = new AlertsDB(getApplicationContext());

        startJob();

        // Success is returned even when every request failed, so the periodic work keeps running.
        return ListenableWorker.Result.success();
    }

    private void startJob() {
        int alerts = getAllAlerts();
        if (alerts < 1)
            return;
        gettingPrices();
    }

    private void gettingPrices(){
        // Both requesters are created once per run and shared by all alerts.
        CoinPaRequester coinPaRequester = new CoinPaRequester(null);
        CryptocompareRequester cryptocompareRequester = new CryptocompareRequester();
        for (int i = 0; i < alertsArray.size(); i++) {
            AlertsEntity alert = alertsArray.get(i);
            // Cleared so that an alert priced by CryptocompareRequester, which never sets
            // coinModelo, cannot inherit the previous alert's coin in its notification intent.
            coinModelo = null;
            String price = requestPrice(alert, coinPaRequester, cryptocompareRequester);
            if (price != null) {
                idAlert = alert.getId();
                setLog("***" + alert.getPair());

                // firstly check for priceAbove
                int result = compareAlertThresholds(alert, price, alert.getPriceAbove(), true, "priceAbove");
                // A true result means a notification was sent, and continue skips the below check
                // for this alert.
                if (comparisonOfResult(result, true, alert.getPriceAbove(), alert, price))
                    continue;

                // then check for priceBelow
                result = compareAlertThresholds(alert, price, alert.getPriceBelow(), false, "priceBelow");
                comparisonOfResult(result, false, alert.getPriceBelow(), alert, price);
                coinModelo = null;
            }
        }
    }


    /**
     * Returns the comparison of the current price with the threshold. It returns
     * ERROR_IN_COMPARISION when the threshold is "null" or a percentage alert has a blank
     * reference. For example, a by-price threshold "1,500" against a current "1600" gives 1.
     */
    private int compareAlertThresholds(AlertsEntity alert, String price, String priceAlert, boolean isPriceAbove, String type) {
        BigDecimal pricemodelo = new BigDecimal(price);
        boolean isByPrice = alert.isByPrice();
        String priceReference = alert.getPriceReference();

        setLog(isByPrice + "priceCurrent = " + price);

        if (!priceAlert.equals("null")) {
            String logMessage = isByPrice + type + " = " + priceAlert;
            DebugLog.log();
            logMessage = isByPrice + "priceReference = " + priceReference;
            DebugLog.log();
            if (isByPrice) {
                // For alerts set by a fixed price
                BigDecimal priceAlertBD = convertPriceToBigDecimal(priceAlert);
                return pricemodelo.compareTo(priceAlertBD);
            } else {
                priceReference = priceReference.trim();
                if (!priceReference.isEmpty()) {
                    // For alerts set by a percentage difference from the reference price
                    BigDecimal priceAlertBD = convertPercentagesPricesToBigDecimal(priceAlert, priceReference, isPriceAbove);
                    return pricemodelo.compareTo(priceAlertBD);
                }
            }
        }
        return ERROR_IN_COMPARISION;
    }

    /**
     * Parses with a point as decimal separator first. If that throws ParseException, plain
     * BigDecimal parsing is used instead.
     */
    private BigDecimal convertPriceToBigDecimal(String priceAlert) {
        BigDecimal priceBD;
        try {
            DecimalFormat numberFormat = (DecimalFormat) NumberFormat.getInstance(Locale.US);
            numberFormat.setParseBigDecimal(true);
            priceBD = (BigDecimal) numberFormat.parseObject(priceAlert);
        } catch (ParseException e) {
            e.printStackTrace();
            priceBD = new BigDecimal(priceAlert);
        }
        return priceBD;
    }

    /**
     * Only the "Average" branch stores the full coin in coinModelo. The other branch returns just
     * the price string, or null, for the exchange id, selected ticker and convert currency.
     */
    private String requestPrice(AlertsEntity alert, CoinPaRequester coinPaRequester, CryptocompareRequester cryptocompareRequester){
        if (alert.getExchange().getExchangeId().equals("Average")) {
            coinModelo = coinPaRequester.requestSpecificCoinSync(alert.getCoinId(), alert.getConvert());
            if (coinModelo == null) {
                return null;
            }
            return coinModelo.getQuotes().getQuoteByCurrency(alert.getConvert()).getPrice().toMyString();
        }

        return cryptocompareRequester.requestSpecificCoinSync(
                alert.getExchange().getExchangeId(),
                alert.getExchange().getSelectedCoinTicker(),
                alert.getConvert());
    }

    /**
     * Returns whether a notification was sent. An equal price notifies only by-price alerts, so a
     * percentage alert needs the price to move strictly past its target.
     */
    private boolean comparisonOfResult(int result, boolean isPriceAbove, String priceAlert, AlertsEntity alert, String currentPrice){

        if (result == 0) {                                  //price iguals to value of from DB
            if (!alert.isByPrice()) // equality only notifies alerts set by price
                return false;
            setLog("price is equals to:** ");
            String notificationText = creatNotificationText(priceAlert,
                                                            alert.isByPrice(),
                                                            currentPrice,
                                                            R.string.alert_price_equals,
                                                            R.string.alert_price_above_percentage,
                                                            alert.getExchange().getExchangeId());
            // Persistent alerts stay active and notify again on each run while the condition
            // holds.
            setInactiveStateAlert(alert.isPersistent());
            sendNotification(notificationText, getIntentNotification(alert.getCoinId(), alert.getConvert()), 0);
            return true;
        } else if (result == 1 && isPriceAbove) {                    //price is above to value of from DB
            setLog("price is above:** ");
            String notificationText = creatNotificationText(priceAlert,
                                                            alert.isByPrice(),
                                                            currentPrice,
                                                            R.string.alert_price_above,
                                                            R.string.alert_price_above_percentage,
                                                            alert.getExchange().getExchangeId());
            setInactiveStateAlert(alert.isPersistent());
            sendNotification(notificationText, getIntentNotification(alert.getCoinId(), alert.getConvert()), 1);
            return true;

        } else if (result == -1 && !isPriceAbove) {           //price is below to value of from DB
            setLog("price is below:** ");
            String notificationText = creatNotificationText(priceAlert,
                                                            alert.isByPrice(),
                                                            currentPrice,
                                                            R.string.alert_price_below,
                                                            R.string.alert_price_below_percentage,
                                                            alert.getExchange().getExchangeId());
            setInactiveStateAlert(alert.isPersistent());
            sendNotification(notificationText, getIntentNotification(alert.getCoinId(), alert.getConvert()), -1);
            return true;
        } else {                                             //none alert war reached
            setLog("none alert war reached**");
            return false;
        }
    }

    /**
     * The format arguments are, in order, the ticker from the stored pair, the target, the
     * exchange id and the current price with its symbol. The target gets the symbol and number
     * formatting only for by-price alerts, so percentage alerts pass the raw stored percentage.
     */
    private String creatNotificationText(String priceAlert,
                                         boolean isByPrice,
                                         String currentPrice,
                                         int byPriceId,
                                         int byPercentageId,
                                         String exchange) {

        String[] stringEXTRA = getTickerConvert(idAlert);
        String currencySymbol = CurrencyUtils.getCurrencySymbol(stringEXTRA[1]);
        String priceString = currencySymbol + ConversionCientifica.convertNumberByDecimasls(currentPrice);
        int stringID;
        if (isByPrice) {
            priceAlert = currencySymbol + ConversionCientifica.convertNumberByDecimasls(priceAlert);
            stringID = byPriceId;
        } else {
            stringID = byPercentageId;
        }

        // idAlert must already be set by gettingPrices, because getTickerConvert reads the pair
        // through it.
        return getApplicationContext().getString(stringID, stringEXTRA[0], priceAlert, exchange, priceString);
    }

    private String[] getTickerConvert(int idAlert) {
        return alertsDB.getPairById(idAlert);
    }

    private int getAllAlerts() {
        alertsArray = alertsDB.getAllAlertDetails();
        return alertsArray.size();
    }

    /**
     * For example, target "5" with reference "100" gives 105 for above and 95 for below. Dividing
     * by 100 always terminates, so divide cannot throw here.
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
     * When coinModelo is null, the coin is fetched with the favorite currency (default "USD") plus
     * BTC, for example "EUR,BTC", or only "BTC" if that is the favorite. The method returns null
     * if the fetch fails. currencySymbol always comes from the alert's convert value, even when
     * currencyCountry is the favorite currency.
     */
    private Intent getIntentNotification(String coinId, String convert) {
        String currencySymbol = CurrencyUtils.getCurrencySymbol(convert);
        String currencyCountry;
        if (coinModelo != null) {
            currencyCountry = convert;
        } else {
            CoinPaRequester coinPaRequester = new CoinPaRequester(null);
            PreferenceUtils preference = new PreferenceUtils(getApplicationContext());
            String favoriteCurrency = preference.getString("favorite_currency", "USD");
            // favoriteCurrency is from preferences
            String quotes = !favoriteCurrency.equals("BTC") ? favoriteCurrency + ",BTC" : favoriteCurrency;
            coinModelo = coinPaRequester.requestSpecificCoinSync(coinId, quotes);
            if (coinModelo == null) {
                return null;
            }
            currencyCountry = favoriteCurrency;
        }
        Intent intent = new Intent(getApplicationContext(), CoinsDetailsActivity.class);
        intent.putExtra("coinsObject", coinModelo);
        intent.putExtra("currencyCountry", currencyCountry);
        intent.putExtra("currencySymbol", currencySymbol);
        intent.putExtra("pagerPage", 3);
        return intent;
    }

    /**
     * After a non-persistent alert is deactivated, all periodic alert work is cancelled if
     * getAllAlertDetails then returns an empty list.
     */
    private void setInactiveStateAlert(boolean isPersistent) {
        if (isPersistent)
            return;

        alertsDB.changeAlertState(idAlert, false);

        int sizeAlerts = alertsDB.getAllAlertDetails().size();
        if (sizeAlerts == 0) {
            MyWorkManager.cancel();
            setLog("WORKER CANCELED FROM SERVICE");
        }
    }

    private void sendNotification(String msg, Intent intent, int result) {
        Intent myIntent = new Intent(getApplicationContext(), Navigation.class);
        // getActivities adds FLAG_ACTIVITY_NEW_TASK to the first intent. Together with CLEAR_TASK,
        // tapping the notification rebuilds the task as Navigation with the details screen on top.
        // A null intent from getIntentNotification leaves just Navigation.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        stackBuilder.addParentStack(CoinsDetailsActivity.class);
        stackBuilder.addNextIntent(intent);
        // FLAG_ONE_SHOT with request code idAlert lets the PendingIntent be used once.
        PendingIntent resultPendingIntent = PendingIntent.getActivities(
                getApplicationContext(),
                idAlert,
                intent != null ? new Intent[] {myIntent, intent} : new Intent[] {myIntent},
                PendingIntent.FLAG_ONE_SHOT);

        Context context = getApplicationContext();
        // The channel id and name are chosen by result, so above, below and equal matches can go
        // to different channels.
        String[] channelInfo = MyNotification.getAlertChannel(context, result);
        String channelID = channelInfo[0];
        String channelName = channelInfo[1];
        MyNotification myNotification = new MyNotification(context, channelID);

        String title = context.getString(R.string.app_name) + " - " + context.getString(R.string.alert);
        int smallIcon = R.drawable.ic_stat_logo;
        myNotification.build(smallIcon, title, msg, resultPendingIntent);
        myNotification.addChannel(channelName, NotificationManager.IMPORTANCE_DEFAULT);
        String channelGroupID = "my_channel_alerts_group";
        int channelGroupName = R.string.notifications_alerts;
        myNotification.creatChannelGroup(channelGroupID, channelGroupName);
        myNotification.setAlertDefaults(result);
        myNotification.show(idAlert);
    }

    private void setLog(String msg){}
}
