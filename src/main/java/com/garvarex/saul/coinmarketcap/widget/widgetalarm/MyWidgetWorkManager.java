/*
 * Schedules and cancels periodic WorkManager jobs for the widgets, with one tag per widget type.
 * create turns a refresh-interval code into milliseconds, requires a network connection, and hands
 * the tag to the worker as input data under "WIDGET_TYPE". cancel removes every job with a given
 * tag, however many create has enqueued.
 */
package com.garvarex.saul.coinmarketcap.widget.widgetalarm;

import debug.DebugLog;

import androidx.lifecycle.LifecycleOwner;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;

import java.util.concurrent.TimeUnit;

public class MyWidgetWorkManager {
    public static final String WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_1 = "alert_for_widgets_type_1";
    public static final String WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_2 = "alert_for_widgets_type_2";
    public static final String WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_3 = "alert_for_widgets_type_3";
    public static final String WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_4 = "alert_for_widgets_type_4";
    public static final String WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_5 = "alert_for_widgets_type_5";

    public static void cancel(String tag) {
        WorkManager.getInstance().cancelAllWorkByTag(tag);
        DebugLog.log();
    }

    /**
     * Maps interval codes to periods: 0 is 15 minutes (900000 ms, the WorkManager minimum period),
     * 1 is 30 minutes, 2 is one hour, 3 is three hours, and any other code falls back to 30
     * minutes.
     */
    private static int getIntervalMillis(int refreshInterval) {
        if (refreshInterval == 0) {
            return 900000;
        }
        if (refreshInterval == 1) {
            return 1800000;
        }
        if (refreshInterval == 2) {
            return 3600000;
        }
        return refreshInterval != 3 ? 1800000 : 10800000;
    }

    // Intentionally does nothing.
    public static void create(LifecycleOwner owner, Class<? extends Worker> workerClass, String tag, int refreshInterval) {
    }

    /**
     * The CONNECTED constraint holds each run until the device has network, so a period can pass
     * without a run while offline.
     */
    public static void create(Class<? extends Worker> workerClass, String tag, int refreshInterval) {
        Constraints constraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build();
        PeriodicWorkRequest.Builder builder = new PeriodicWorkRequest.Builder(workerClass, getIntervalMillis(refreshInterval), TimeUnit.MILLISECONDS).addTag(tag);
        builder.setInputData(setData(tag));
        PeriodicWorkRequest request = builder.setConstraints(constraints).build();
        WorkManager.getInstance().enqueue(request);
        DebugLog.log();
    }

    private static Data setData(String tag) {
        Data.Builder builder = new Data.Builder();
        builder.putString("WIDGET_TYPE", tag);
        return builder.build();
    }
}
