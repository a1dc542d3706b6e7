package com.garvarex.saul.coinmarketcap.Lib.alertmanager;

import debug.DebugLog;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

/**
 * Helper class that controls {@link AlertsWorker} work manager
 * <ol>
 *      <li> Creating a tag to start the work in the background
 *      <li> Method to start periodic work to check for alerts
 *      <li> Cancel the work in the background
 * </ol>
 *
 */
public class MyWorkManager {

    /**
     * Shared by create and cancel; cancel removes every request carrying this tag.
     */
    private static final String WORK_MANAGER_TAG_FOR_ALERTS = "alert_for_prices";

    /**
     * The request is enqueued without a unique name, so each call adds another periodic request
     * under the same tag.
     */
    public static void create() {
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        // 15 minutes is WorkManager's minimum periodic interval. Runs happen only while a network
        // connection exists.
        PeriodicWorkRequest alertWorkRequest =
                new PeriodicWorkRequest.Builder(AlertsWorker.class, 15, TimeUnit.MINUTES)
                        .addTag(MyWorkManager.WORK_MANAGER_TAG_FOR_ALERTS)
                        .setConstraints(constraints)
                        .build();
        WorkManager.getInstance().enqueue(alertWorkRequest);

        DebugLog.log();
    }

    public static void create(LifecycleOwner owner) {
    }

    public static void cancel() {
        WorkManager.getInstance().cancelAllWorkByTag(MyWorkManager.WORK_MANAGER_TAG_FOR_ALERTS);
        DebugLog.log();
    }

}
