/*
 * Schedules and cancels a repeating AlarmManager alarm that starts AlertIntentService every 15
 * minutes, first firing one interval from now. Both methods build an identical intent with request
 * code ALARM_ID, so stopAlarm's PendingIntent matches the registered one. FLAG_CANCEL_CURRENT
 * replaces any earlier PendingIntent.
 */
package com.garvarex.saul.coinmarketcap.Lib.alertmanager;

import debug.DebugLog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Helper class that's responsible for:
 * <ol>
 *     <li>Set an alarm using the {@link AlarmManager} for AlertIntentService</li>
 *     <li>Start the {@link AlarmManager} repeating every 15 minutes</li>
 * </ol>
 *
 */
public class AlertManager {
    private Context mContext;

    private final int ALARM_ID = 1001;
    /**
     * 60 × 1000 × 15 = 900000 ms.
     */
    private final int INTERVAL_MILLIS = 60 * 1000 * 15; // repeat pending intent every 15 minutes

    public AlertManager(Context context) {
        mContext = context;
    }

    public void startAlarm() {
        Calendar calendar = Calendar.getInstance();

        calendar.add(Calendar.MILLISECOND, INTERVAL_MILLIS);

        Intent intent = new Intent(mContext, AlertIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        // An RTC alarm does not wake the device. A trigger that falls while the device is asleep
        // is delivered when it next wakes.
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), INTERVAL_MILLIS, pendingIntent);

        DebugLog.log();
    }

    public void stopAlarm() {
        Intent intent = new Intent(mContext, AlertIntentService.class);
        PendingIntent pendingIntent = PendingIntent.getService(mContext, ALARM_ID, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);

        DebugLog.log();
    }
}
