/*
 * Runs AlertsWorker directly against alerts stored through saveAlert and checks the notifications
 * it posts. runWorker builds the worker parameters by hand with inline executors and requires
 * doWork to succeed. It then copies the posted notifications sorted by text and cancels them, so
 * the next run starts with none. Tests change the BTC price in StandInData between runs, and
 * AlertsTestBase restores that price after each test.
 */
package com.garvarex.saul.coinmarketcap.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.MyNotification;
import com.garvarex.saul.coinmarketcap.Lib.alertmanager.AlertsWorker;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.standin.StandInData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.Executor;

public class AlertsWorkerTest extends AlertsTestBase {

    private List<Notification> runWorker() {
        Executor inline = Runnable::run;
        // The parameters use a random id and empty input data, and the inline executors make any
        // work the worker hands off run on the calling thread.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 1, inline, new WorkManagerTaskExecutor(inline),
                WorkerFactory.getDefaultWorkerFactory(), null, null);
        assertEquals(ListenableWorker.Result.success(), new AlertsWorker(ctx, params).doWork());
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Sorting by text gives a fixed order when several alerts fire in one run, so tests can
        // index into the list.
        posted.sort(java.util.Comparator.comparing(AlertsWorkerTest::text));
        // Cancelling removes the posted notifications, so the next runWorker call returns only
        // what that run posted.
        manager.cancelAll();
        return posted;
    }

    private static String text(Notification n) {
        // Every notification must carry EXTRA_TEXT, or toString throws a NullPointerException.
        return n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    @Test
    public void notifiesOnceThePriceMovesPastTheAlert() throws Exception {
        int id = saveAlert("45000", "null", true, "42000", "Average");
        // At 42000, the alert set above 45000 does not fire.
        assertTrue(runWorker().isEmpty());

        // Raising the price to 46000 moves it past the 45000 threshold.
        StandInData.bySymbol("BTC").priceUsd = 46000;
        List<Notification> posted = runWorker();
        assertEquals(1, posted.size());
        Notification n = posted.get(0);
        // The pattern accepts any count of trailing zeros after the decimal point, such as
        // "$45,000.0" or "$45,000.00".
        assertTrue(text(n), text(n).matches("BTC is above \\$45,000\\.0* on Average \\(now \\$46,000\\.0*\\)"));
        assertEquals(MyNotification.CHANNEL_ID_BULL_ALERT, n.getChannelId());
        // The content intent can hold a stack of intents, and the last one is the screen shown on
        // top.
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        assertEquals(CoinsDetailsActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        assertEquals(3, opens[opens.length - 1].getIntExtra("pagerPage", 0));
        try (ActivityController<CoinsDetailsActivity> details =
                     Robolectric.buildActivity(CoinsDetailsActivity.class, opens[opens.length - 1]).setup()) {
            shadowOf(Looper.getMainLooper()).idle();
            // The details screen opened from that intent lists the one stored alert.
            assertEquals(1, ((RecyclerView) details.get().findViewById(R.id.rvAlerts)).getAdapter().getItemCount());
        }
        // a one-time alert is switched off once it fired
        assertFalse(new AlertsDB(ctx).getAlertById(id).isActive());
        // Because the alert is now inactive, a further run posts nothing even though the price is
        // still above 45000.
        assertTrue(runWorker().isEmpty());
    }

    @Test
    public void priceAlertsFireBelowAndOnEquality() {
        saveAlert("null", "45000", true, "", "Average");
        saveAlert("42000", "null", true, "", "Average");
        saveAlert("50000", "40000", true, "", "Average");
        // At 42000, the below-45000 alert fires and the above-42000 alert fires on equality as
        // "reached". The 50000/40000 alert has neither side crossed, which leaves two
        // notifications.
        List<Notification> posted = runWorker();
        assertEquals(2, posted.size());
        // Sorted by text, "BTC is below" comes before "BTC reached".
        assertEquals(MyNotification.CHANNEL_ID_BEAR_ALERT, posted.get(0).getChannelId());
        assertTrue(text(posted.get(0)).startsWith("BTC is below $45,000."));
        assertEquals(MyNotification.CHANNEL_ID_DEFAULT_ALERT, posted.get(1).getChannelId());
        assertTrue(text(posted.get(1)).startsWith("BTC reached $42,000."));
    }

    @Test
    public void percentageAlertsFireOnlyPastTheChangeFromTheReference() {
        saveAlert("4", "null", false, "40000", "Average");
        saveAlert("5", "null", false, "40000", "Average");
        saveAlert("null", "10", false, "47000", "Average");
        saveAlert("1", "1", false, "", "Average");
        // From the 40000 reference to 42000 is a 5% rise, so the 4% alert fires and the 5% one is
        // expected not to. From 47000 down to 42000 is a fall of about 10.6%, which is past 10%.
        // The alert with no reference posts nothing.
        List<Notification> posted = runWorker();
        assertEquals(2, posted.size());
        // "fell" sorts before "rose".
        assertTrue(text(posted.get(0)).startsWith("BTC fell 10% on Average"));
        assertTrue(text(posted.get(1)).startsWith("BTC rose 4% on Average"));
    }

    @Test
    public void exchangeAlertsUseThatExchangesPriceAndPersistentOnesStayOn() {
        // Both exchange alerts are set above 42050, which is higher than the average price of
        // 42000. Only the first exchange's price, 42084 and change according to the assertion,
        // passes it.
        int coinbase = saveAlert("42050", "null", true, "", "Coinbase");
        saveAlert("42050", "null", true, "", "Kraken");
        AlertsDB db = new AlertsDB(ctx);
        AlertsEntity alert = db.getAlertById(coinbase);
        // Marking the alert persistent keeps it active after it fires, so the loop below sees it
        // fire on both runs.
        alert.setPersistent(true);
        db.updateAlertById(alert, coinbase);

        for (int run = 0; run < 2; run++) {
            List<Notification> posted = runWorker();
            assertEquals(1, posted.size());
            assertTrue(text(posted.get(0)), text(posted.get(0)).contains("on Coinbase (now $42,084."));
        }
        assertTrue(db.getAlertById(coinbase).isActive());
    }

    @Test
    public void anExchangeAlertOpensItsOwnCoinAfterAnotherAlertFired() {
        // The ETH alert above 1 fires in the same run as the BTC exchange alert. The test checks
        // that the BTC notification still opens BTC and not the coin of the other alert.
        AlertsEntity eth = new AlertsEntity("ETH/USD", "1", "null", "eth-ethereum", "USD", true, true, "");
        CryptoComparePairs average = new CryptoComparePairs();
        average.setExchangeId("Average");
        average.setSelectedCoinTicker("ETH");
        eth.setExchange(average);
        new AlertsDB(ctx).saveNewAlert(eth);
        saveAlert("42050", "null", true, "", "Coinbase");
        List<Notification> posted = runWorker();
        assertEquals(2, posted.size());
        // "BTC is above" sorts before the ETH notification's text.
        assertTrue(text(posted.get(0)).startsWith("BTC is above"));
        Intent[] opens = shadowOf(posted.get(0).contentIntent).getSavedIntents();
        // The coin handed to the details screen travels as a serializable extra under
        // "coinsObject".
        assertEquals("btc-bitcoin", ((CoinPaEntity) opens[opens.length - 1].getSerializableExtra("coinsObject")).getId());
    }

    @Test
    public void priceAlertsReadTheirDecimalPointUnderACommaLocale() {
        Locale locale = Locale.getDefault();
        // Under a German default locale the decimal separator is a comma, while the stored prices
        // use a point.
        Locale.setDefault(Locale.GERMANY);
        try {
            // At 42000, the above-41999.5 side fires and the below-40000.5 side does not, so
            // exactly one notification is expected.
            saveAlert("41999.5", "40000.5", true, "", "Average");
            List<Notification> posted = runWorker();
            assertEquals(1, posted.size());
            assertTrue(text(posted.get(0)).startsWith("BTC is above"));
        } finally {
            // Restoring the JVM default locale keeps later tests unaffected.
            Locale.setDefault(locale);
        }
    }

}
