/*
 * Draws and refreshes a market-cap widget showing market cap, volume and the conversion pair. A
 * refresh request, whether the system update broadcast or the widget's own reload button, goes
 * through onReceive to onUpdate, which loads each widget's saved entity and shows a progress
 * state. It then starts a CoinsService fetch that calls back onSuccessToGetWidgetPrice or
 * onFailToGetWidgetPrice to redraw. createNewWidget must run first for a widget id, because it
 * stores the entity that later updates load by id and schedules the periodic refresh work. The
 * shared state is the WidgetDB record and preference kept per widget id, which onDeleted removes.
 */
package com.garvarex.saul.coinmarketcap.widget.mywidget5;

import debug.DebugLog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.WidgetDB;
import com.garvarex.saul.coinmarketcap.widget.coinsservice.CoinsService;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;
import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;
import com.garvarex.saul.coinmarketcap.widget.mywidget1.MyWidget1Worker;
import com.garvarex.saul.coinmarketcap.widget.widgetalarm.MyWidgetWorkManager;

import java.util.Map;

public class MyWidget5 extends AppWidgetProvider implements CoinsService.CoinServiceInterface {
    /**
     * Both "smallSize" and "normalSize" must be present in the map, because unboxing a missing
     * entry with intValue throws a NullPointerException.
     */
    private void onSizeChanged(Context context, RemoteViews remoteViews, Bundle bundle) {
        Map<String, Integer> requestTextSizesForNormalWidgets = WidgetHelper.requestTextSizesForNormalWidgets(context, bundle);
        changeTextSize(remoteViews, requestTextSizesForNormalWidgets.get("smallSize").intValue(), requestTextSizesForNormalWidgets.get("normalSize").intValue());
    }

    // Unit 2 is TypedValue.COMPLEX_UNIT_SP.
    private void changeTextSize(RemoteViews remoteViews, int smallSize, int normalSize) {
        // Value fields get the normal size and their captions and the pair label get the small
        // size, so a widget resized larger grows both sets of text together.
        remoteViews.setTextViewTextSize(R.id.tvMarketCapValue, 2, (float) normalSize);
        remoteViews.setTextViewTextSize(R.id.tvMarketCap, 2, (float) smallSize);
        remoteViews.setTextViewTextSize(R.id.tvVolValue, 2, (float) normalSize);
        remoteViews.setTextViewTextSize(R.id.tvVol, 2, (float) smallSize);
        remoteViews.setTextViewTextSize(R.id.tvPair, 2, (float) smallSize);
    }

    private void updateCoin(Context context, WidgetEntity widgetEntity) {
        DebugLog.log();
        new CoinsService(this, context, widgetEntity).execute(3);
    }

    /**
     * Cleans up each removed instance's database record and the preference whose key is the widget
     * id as a decimal string, for example "42" for id 42.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        DebugLog.log();
        WidgetDB widgetDB = new WidgetDB(context);
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        for (int i : appWidgetIds) {
            WidgetHelper.deleteWidget(widgetDB, i);
            preferenceUtils.removePreference(String.valueOf(i));
        }
    }

    /**
     * The framework calls this when the last instance of this provider is removed, so the periodic
     * refresh work for the whole type is cancelled here.
     */
    @Override
    public void onDisabled(Context context) {
        MyWidgetWorkManager.cancel(MyWidgetWorkManager.WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_5);
        DebugLog.log();
    }

    @Override
    public void onEnabled(Context context) {
        DebugLog.log();
    }

    /**
     * The ids come from the intent's "appWidgetIds" extra, which is null when the extra is
     * missing, so the null check stops a broadcast without ids from throwing.
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        DebugLog.log();
        if (appWidgetIds == null) {
            return;
        }
        WidgetDB widgetDB = new WidgetDB(context);
        for (int i : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, i, WidgetHelper.retrieveSavedWidget(widgetDB, i));
        }
    }

    /**
     * Order matters: the progress state and text sizes are pushed before the fetch starts, and the
     * fetch callbacks later replace the whole view with the result.
     */
    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, WidgetEntity widgetEntity) {
        RemoteViews creteRemoteViews = WidgetHelper.creteRemoteViews(widgetEntity.getLayoutId(), context, R.layout.my_widget5);
        // When the trial has ended, the value field shows the uppercase "become pro" text and no
        // fetch is started, but the reload button stays wired so a later tap checks the trial
        // again.
        if (WidgetHelper.freeTrialFinished(context, appWidgetId)) {
            WidgetHelper.changeTextViewColors(widgetEntity.getLayoutId(), creteRemoteViews, context);
            creteRemoteViews.setTextViewText(R.id.tvMarketCapValue, context.getString(R.string.become_pro).toUpperCase());
            creteRemoteViews.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget5.class, context, appWidgetId, "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_5"));
            appWidgetManager.updateAppWidget(appWidgetId, creteRemoteViews);
            return;
        }
        // The reload button sends the custom UPDATE_WIDGET_5 action back to this provider, and
        // onReceive turns it into a new onUpdate for this id.
        creteRemoteViews.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget5.class, context, appWidgetId, "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_5"));
        String message = "updateAppWidget widget_5_id = " + appWidgetId;
        DebugLog.log();
        WidgetHelper.showProgress(true, creteRemoteViews);
        onSizeChanged(context, creteRemoteViews, appWidgetManager.getAppWidgetOptions(appWidgetId));
        appWidgetManager.updateAppWidget(appWidgetId, creteRemoteViews);
        updateCoin(context, widgetEntity);
    }

    /**
     * Both update actions are handled here instead of in super, so they always reach this class's
     * onUpdate; any other action, such as delete, disable or options change, is dispatched by
     * super to the matching callback.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "onReceive_5 " + intent.getBooleanExtra("isAlarm", false) + " = " + intent.getAction();
        DebugLog.log();
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            onUpdate(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra("appWidgetIds"));
        } else if (intent.getAction().equals("com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_5")) {
            onUpdate(context, AppWidgetManager.getInstance(context), intent.getIntArrayExtra("appWidgetIds"));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onSuccessToGetWidgetPrice(WidgetEntity widgetEntity, Context context) {
        // Fresh RemoteViews replace the whole widget, so texts, sizes, colors, click intent and
        // progress state are all set again.
        RemoteViews creteRemoteViews = WidgetHelper.creteRemoteViews(widgetEntity.getLayoutId(), context, R.layout.my_widget5);
        updateWidgetLayout(creteRemoteViews, widgetEntity, context);
        WidgetHelper.changeTextViewColors(widgetEntity.getLayoutId(), creteRemoteViews, context);
        WidgetHelper.showProgress(false, creteRemoteViews);
        onSizeChanged(context, creteRemoteViews, AppWidgetManager.getInstance(context.getApplicationContext()).getAppWidgetOptions(widgetEntity.getWidgetId()));
        AppWidgetManager.getInstance(context.getApplicationContext()).updateAppWidget(widgetEntity.getWidgetId(), creteRemoteViews);
        // Saving the fetched values lets later redraws that do not fetch, such as
        // onAppWidgetOptionsChanged, show the latest prices.
        WidgetHelper.updateSavedWidget(widgetEntity, context);
        DebugLog.log();
    }

    /**
     * Redraws with whatever values the entity already holds and only clears the progress state;
     * nothing is saved, so the stored record keeps its last successful values.
     */
    @Override
    public void onFailToGetWidgetPrice(WidgetEntity widgetEntity, Context context) {
        RemoteViews creteRemoteViews = WidgetHelper.creteRemoteViews(widgetEntity.getLayoutId(), context, R.layout.my_widget5);
        updateWidgetLayout(creteRemoteViews, widgetEntity, context);
        WidgetHelper.changeTextViewColors(widgetEntity.getLayoutId(), creteRemoteViews, context);
        WidgetHelper.showProgress(false, creteRemoteViews);
        onSizeChanged(context, creteRemoteViews, AppWidgetManager.getInstance(context).getAppWidgetOptions(widgetEntity.getWidgetId()));
        AppWidgetManager.getInstance(context).updateAppWidget(widgetEntity.getWidgetId(), creteRemoteViews);
        DebugLog.log();
    }

    /**
     * The new options bundle is used directly for text sizes, and the texts come from the saved
     * record, so a resize redraws without starting a fetch or checking the trial.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
        WidgetEntity retrieveSavedWidget = WidgetHelper.retrieveSavedWidget(new WidgetDB(context), appWidgetId);
        RemoteViews creteRemoteViews = WidgetHelper.creteRemoteViews(retrieveSavedWidget.getLayoutId(), context, R.layout.my_widget5);
        onSizeChanged(context, creteRemoteViews, bundle);
        updateWidgetLayout(creteRemoteViews, retrieveSavedWidget, context);
        WidgetHelper.changeTextViewColors(retrieveSavedWidget.getLayoutId(), creteRemoteViews, context);
        appWidgetManager.updateAppWidget(appWidgetId, creteRemoteViews);
    }

    /**
     * Each call enqueues a further periodic request under the type 5 tag; cancelling by that tag
     * in onDisabled removes all of them at once.
     */
    public void createNewWidget(Context context, int appWidgetId, WidgetEntity widgetEntity) {
        WidgetHelper.saveWidget(context, widgetEntity);
        updateAppWidget(context, AppWidgetManager.getInstance(context), appWidgetId, widgetEntity);
        WidgetHelper.saveWidgetTime(widgetEntity.getTime(), appWidgetId, context);
        WidgetHelper.tellFabric(context, "Widget_5");
        MyWidgetWorkManager.create(MyWidget1Worker.class, MyWidgetWorkManager.WORK_MANAGER_TAG_FOR_WIDGETS_TYPE_5, widgetEntity.getRefreshInterval());
    }

    /**
     * Sets only the texts and the reload intent; callers apply colors, sizes and progress state
     * themselves.
     */
    private void updateWidgetLayout(RemoteViews remoteViews, WidgetEntity widgetEntity, Context context) {
        remoteViews.setTextViewText(R.id.tvMarketCapValue, widgetEntity.getMarketCap());
        remoteViews.setTextViewText(R.id.tvVolValue, widgetEntity.getVolumen());
        remoteViews.setTextViewText(R.id.tvPair, widgetEntity.getConvert());
        remoteViews.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget5.class, context, widgetEntity.getWidgetId(), "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_5"));
    }
}
