/*
 * Tests the rules of MaintenancePresenter: how it reports coins missing after a migration, how it
 * keeps the ALREADY_CHANGED_TO_COINPAPRIKA flag, and how it rewrites stored alerts, portfolio rows
 * and favourite coins. Each test gets a fresh presenter from createPresenter, with onCreate, and
 * destroyPresenter releases it. RecordingView appends one string per view callback to calls, so
 * the assertions read callbacks by their position.
 */
package com.garvarex.saul.coinmarketcap.maintenance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.maintenance.event.MaintenanceEvent;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MaintenanceRulesTest extends AppTestBase {

    private final Context context = RuntimeEnvironment.getApplication();
    private final PreferenceUtils preferences = new PreferenceUtils(context);
    /**
     * Indexes used in the assertions count every callback since this test's presenter was created.
     */
    private final List<String> calls = new ArrayList<>();
    private MaintenancePresenter presenter;

    @Before
    public void createPresenter() {
        presenter = new MaintenancePresenter(new RecordingView(), new InternetUtils(context), preferences);
        presenter.onCreate();
    }

    @After
    public void destroyPresenter() {
        presenter.onDestroy();
    }

    @Test
    public void missingCoinsAreJoinedOnceAndAFailureAsksForANewRun() {
        // Posts straight on the event bus; a type 1 event listing BTC twice reports "BTC, ETH"
        // with each coin once, and sets the flag.
        GreenRobotEventBus.getInstance().post(new MaintenanceEvent(1, new ArrayList<>(Arrays.asList("BTC", "ETH", "BTC"))));
        assertEquals(Arrays.asList("finished", "missing coins BTC, ETH"), calls);
        assertTrue(preferences.getBoolean(PreferenceUtils.ALREADY_CHANGED_TO_COINPAPRIKA, false));

        presenter.onStart(new WeakReference<>(context));
        // With the flag set, onStart reports "already changed"; it lands at index 2 after the two
        // earlier callbacks.
        assertEquals("already changed", calls.get(2));

        // A type 2 event with no list reports failure as the fifth callback and clears the flag;
        // the flag is read with a default of true, so only a stored false passes.
        GreenRobotEventBus.getInstance().post(new MaintenanceEvent(2, null));
        assertEquals("failure", calls.get(4));
        assertFalse(preferences.getBoolean(PreferenceUtils.ALREADY_CHANGED_TO_COINPAPRIKA, true));
    }

    @Test
    public void alertsFallBackToTheirTickerAndUnmatchedPortfolioRowsStay() throws Exception {
        AlertsDB alertsDB = new AlertsDB(context);
        saveAlert(alertsDB, "old-ether", "ETH/USD");
        saveAlert(alertsDB, "old-zzz", "ZZZ/USD");
        PortfolioEntity unknown = new PortfolioEntity();
        unknown.setCoinId("old-zzz");
        unknown.setPair("ZZZ/USD");
        PortfolioDB portfolioDB = new PortfolioDB(context);
        portfolioDB.saveNewFiat(unknown);
        PortfolioEntity ether = new PortfolioEntity();
        ether.setCoinId("old-ether");
        ether.setPair("ETH/USD");
        portfolioDB.saveNewFiat(ether);
        FavCoinsDB favCoinsDB = new FavCoinsDB(context);
        favCoinsDB.saveNewCoin("old-zzz");

        // Runs the recovery path over the stored alerts, portfolio rows and favourites, and waits
        // for the finished callback.
        presenter.onStartFromRecovery(new WeakReference<>(context));
        idleUntil(() -> calls.contains("finished"));

        // old-zzz matches no known coin and is reported as the single missing coin.
        assertEquals("missing coins old-zzz", calls.get(2));
        List<AlertsEntity> alerts = alertsDB.getAllAlertDetailsFirebase();
        // The ETH alert is remapped to eth-ethereum through its pair, and the ZZZ alert is
        // dropped.
        assertEquals(1, alerts.size());
        assertEquals("eth-ethereum", alerts.get(0).getCoinId());
        // Portfolio rows keep insertion order: the unmatched row keeps its old id, and the ether
        // row gets eth-ethereum.
        assertEquals("old-zzz", portfolioDB.getAllTransactionsFirebase().get(0).getCoinId());
        assertEquals("eth-ethereum", portfolioDB.getAllTransactionsFirebase().get(1).getCoinId());
        // The favourite with no match is removed.
        assertEquals(Collections.emptyList(), favCoinsDB.getAllFavCoins());
    }

    private static void saveAlert(AlertsDB alertsDB, String coinId, String pair) {
        // Builds an alert for the given pair and coin id, with the other arguments fixed; it gets
        // an empty CryptoComparePairs as its exchange before saving.
        AlertsEntity alert = new AlertsEntity(pair, "1", "0", coinId, "USD", true, true, "0.5");
        alert.setExchange(new CryptoComparePairs());
        alertsDB.saveNewAlert(alert);
    }

    /**
     * Inner class, so every callback appends to the calls list of the running test instance.
     */
    private class RecordingView implements MaintenanceView {
        public void onStarted() { calls.add("started"); }
        public void onFinished() { calls.add("finished"); }
        public void onInternetNeeded() { calls.add("internet needed"); }
        public void onFailure() { calls.add("failure"); }
        public void onSuccess() { calls.add("success"); }
        public void onSuccesAndMissingOneCoin(String missingCoin) { calls.add("missing coin " + missingCoin); }
        public void onSuccesAndMissingCoins(String missingCoins) { calls.add("missing coins " + missingCoins); }
        public void onAlreadyChanged() { calls.add("already changed"); }
    }
}
