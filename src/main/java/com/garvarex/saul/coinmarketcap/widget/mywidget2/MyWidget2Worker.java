package com.garvarex.saul.coinmarketcap.widget.mywidget2;

import debug.DebugLog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;

/**
 * This is periodic work that only broadcasts to MyWidget2. The fetch and redraw happen in the
 * provider.
 */
public class MyWidget2Worker extends Worker {

    public MyWidget2Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String message = "WORKER BACKGROUND 2 STARTED, id = " + getId();
        DebugLog.trace();

        updateWidget();

        // It always reports success. Fetch failures show up in the widget callbacks, not here.
        return Result.success();
    }

    private void updateWidget() {
        WidgetHelper.sendBroadcast(getApplicationContext(), MyWidget2.class);
    }
}
