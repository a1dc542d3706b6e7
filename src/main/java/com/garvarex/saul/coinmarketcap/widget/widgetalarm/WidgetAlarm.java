/*
 * Schedules repeating AlarmManager broadcasts that deliver the standard widget update action to
 * one widget provider class, carrying the ids of all of that provider's instances. A widget type
 * number chooses the provider class and also serves as the PendingIntent request code. stopAlarm
 * only cancels an alarm when it is given the same class and request code that startAlarm used. The
 * id list is read when the alarm is scheduled, so instances added later are left out until it is
 * scheduled again.
 */
package com.garvarex.saul.coinmarketcap.widget.widgetalarm;

import debug.DebugLog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.garvarex.saul.coinmarketcap.widget.mywidget1.MyWidget;
import com.garvarex.saul.coinmarketcap.widget.mywidget2.MyWidget2;
import com.garvarex.saul.coinmarketcap.widget.mywidget3.MyWidget3;
import com.garvarex.saul.coinmarketcap.widget.mywidget4.MyWidget4;
import com.garvarex.saul.coinmarketcap.widget.mywidget5.MyWidget5;

import java.util.Calendar;

public class WidgetAlarm {
    private Context mContext;

    public WidgetAlarm(Context context) {
        this.mContext = context;
    }

    /**
     * The first broadcast is due immediately; for example, type 5 with code 2 targets MyWidget5
     * with request code 5 and repeats every 3600000 ms.
     */
    public void startAlarm(int widgetType, int refreshInterval) {
        startAlarm(getWidgetTypeClass(widgetType), widgetType, getIntervalMillis(refreshInterval), System.currentTimeMillis());
    }

    /**
     * The first broadcast comes one interval after now; code 0 adds 900000 ms to the current time,
     * and the same interval is then used for repeats.
     */
    public void startAlarm(Class<?> widgetClass, int requestCode, int refreshInterval) {
        Calendar instance = Calendar.getInstance();
        // Field 14 is Calendar.MILLISECOND.
        instance.add(14, getIntervalMillis(refreshInterval));
        startAlarm(widgetClass, requestCode, getIntervalMillis(refreshInterval), instance.getTimeInMillis());
    }

    /**
     * Same code-to-period table as MyWidgetWorkManager: 0 gives 15 minutes, 1 gives 30, 2 gives
     * 60, 3 gives 180, and other codes give 30 minutes.
     */
    private int getIntervalMillis(int refreshInterval) {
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

    /**
     * Types outside 1 to 5 fall back to MyWidget, so a type of 7 updates the first widget
     * provider.
     */
    private Class<?> getWidgetTypeClass(int widgetType) {
        if (widgetType == 1) {
            return MyWidget.class;
        }
        if (widgetType == 2) {
            return MyWidget2.class;
        }
        if (widgetType == 3) {
            return MyWidget3.class;
        }
        if (widgetType == 4) {
            return MyWidget4.class;
        }
        return widgetType != 5 ? MyWidget.class : MyWidget5.class;
    }

    /**
     * FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent, and
     * setRepeating replaces an alarm already set for that PendingIntent, so scheduling again
     * refreshes the id list and does not add a second alarm.
     */
    private void startAlarm(Class<?> widgetClass, int requestCode, int intervalMillis, long triggerAtMillis) {
        Intent intent = new Intent(this.mContext, widgetClass);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(this.mContext).getAppWidgetIds(new ComponentName(this.mContext, widgetClass)));
        intent.putExtra("isAlarm", true);
        // 268435456 is PendingIntent.FLAG_UPDATE_CURRENT; type 1 is AlarmManager.RTC_WAKEUP.
        ((AlarmManager) this.mContext.getSystemService("alarm")).setRepeating(1, triggerAtMillis, intervalMillis, PendingIntent.getBroadcast(this.mContext, requestCode, intent, 268435456));
        DebugLog.log();
    }

    /**
     * PendingIntent matching ignores extras, so this intent without the id extras still matches
     * the one startAlarm registered, as long as class, action and request code are the same.
     */
    public void stopAlarm(Class<?> widgetClass, int requestCode) {
        Intent intent = new Intent(this.mContext, widgetClass);
        intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
        ((AlarmManager) this.mContext.getSystemService("alarm")).cancel(PendingIntent.getBroadcast(this.mContext, requestCode, intent, 268435456));
        DebugLog.log();
    }
}
