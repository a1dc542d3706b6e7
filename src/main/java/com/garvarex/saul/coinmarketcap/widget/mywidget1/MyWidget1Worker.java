package com.garvarex.saul.coinmarketcap.widget.mywidget1;

import debug.DebugLog;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;
import com.garvarex.saul.coinmarketcap.widget.mywidget2.MyWidget2;
import com.garvarex.saul.coinmarketcap.widget.mywidget3.MyWidget3;
import com.garvarex.saul.coinmarketcap.widget.mywidget5.MyWidget5;
import com.garvarex.saul.coinmarketcap.widget.widgetalarm.MyWidgetWorkManager;

/**
 * This is periodic work that broadcasts to the provider named by its "WIDGET_TYPE" tag. The fetch
 * and redraw happen in the provider.
 */
public class MyWidget1Worker extends Worker {

    public MyWidget1Worker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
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
        String type = getInputData().getString("WIDGET_TYPE");
        Class<?> provider = MyWidget2.class;
        if (MyWidgetWorkManager.WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_3.equals(type))
            provider = MyWidget3.class;
        else if (MyWidgetWorkManager.WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_5.equals(type))
            provider = MyWidget5.class;
        WidgetHelper.sendBroadcast(getApplicationContext(), provider);
    }
}
