package com.garvarex.saul.coinmarketcap.alerts;

import android.content.Context;

import androidx.work.Configuration;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.standin.StandInData;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executor;

/**
 * Alert tests: a fresh WorkManager per test (what the manifest's WorkManagerInitializer gives a
 * device), whose workers never run on their own; tests run AlertsWorker themselves.
 */
public abstract class AlertsTestBase extends AppTestBase {

    protected final Context ctx = RuntimeEnvironment.getApplication();
    private final double btcPrice = StandInData.bySymbol("BTC").priceUsd;

    @Before
    public void installWorkManager() {
        // as on a device, Spinner.setSelection reaches the listener on the next layout, not at once
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Executor inline = Runnable::run;
        Configuration config = new Configuration.Builder().setExecutor(command -> { }).setTaskExecutor(inline).build();
        WorkManagerImpl.setDelegate(new WorkManagerImpl(ctx, config, new WorkManagerTaskExecutor(inline), true));
    }

    @After
    public void restore() {
        StandInData.bySymbol("BTC").priceUsd = btcPrice;
        WorkManagerImpl.setDelegate(null);
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Stores an active BTC/USD alert as the add screen does; returns its id. */
    protected int saveAlert(String above, String below, boolean byPrice, String reference, String exchange) {
        AlertsEntity alert = new AlertsEntity("BTC/USD", above, below, "btc-bitcoin", "USD", byPrice, true, reference);
        CryptoComparePairs pairs = new CryptoComparePairs();
        pairs.setExchangeId(exchange);
        pairs.setSelectedCoinTicker("BTC");
        alert.setExchange(pairs);
        AlertsDB db = new AlertsDB(ctx);
        db.saveNewAlert(alert);
        return db.getAllAlertsDetailsOrdered().stream().mapToInt(AlertsEntity::getId).max().getAsInt();
    }
}
