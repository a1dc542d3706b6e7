/*
 * Shows one coin's price, trading pair and 1h/1d/7d change values in an app widget, using settings
 * from a saved widget record. The system update broadcast and the reload button's custom
 * UPDATE_WIDGET_3 action both go through onReceive to onUpdate. onUpdate reads each id's saved
 * entity and calls updateAppWidget, which shows a progress state and starts a CoinsService with
 * this provider as the callback. The service answers through onSuccessToGetWidgetPrice, which also
 * saves the entity, or through onFailToGetWidgetPrice; each rebuilds the full RemoteViews. The
 * configuration screen calls createNewWidget to save and draw a new widget and schedule periodic
 * work, and onDisabled cancels that work under the same name.
 */
package com.garvarex.saul.coinmarketcap.widget.mywidget3;

import debug.DebugLog;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.garvarex.saul.coinmarketcap.Lib.ConversionCientifica;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.WidgetDB;
import com.garvarex.saul.coinmarketcap.widget.coinsservice.CoinsService;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;
import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;
import com.garvarex.saul.coinmarketcap.widget.mywidget1.MyWidget1Worker;
import com.garvarex.saul.coinmarketcap.widget.widgetalarm.MyWidgetWorkManager;

import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class MyWidget3 extends AppWidgetProvider implements CoinsService.CoinServiceInterface{

    /**
     * Sizes are set in sp units: the normal size goes only to the price, and the small size goes
     * to the pair and to all three change labels and values.
     */
    private void changeTextSize(RemoteViews viewRemote, int small, int normal){
        viewRemote.setTextViewTextSize(R.id.tvPrice, TypedValue.COMPLEX_UNIT_SP, normal);
        viewRemote.setTextViewTextSize(R.id.tvChange1H, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvChange1HValue, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvChange1D, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvChange1DValue, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvChange7D, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvChange7DValue, TypedValue.COMPLEX_UNIT_SP, small);
        viewRemote.setTextViewTextSize(R.id.tvPair, TypedValue.COMPLEX_UNIT_SP, small);
    }

    /**
     * Removes every "%" and passes the rest to ConversionCientifica.converColorString to get the
     * colour, so "-2.5%" is converted as "-2.5". A null value is treated as "0".
     */
    private int getColorChange(String value){
        if(value == null) return Color.parseColor(ConversionCientifica.converColorString("0"));
        value = value.replace("%", "");
        int color = Color.parseColor(ConversionCientifica.converColorString(value));
        return color;
    }

    /**
     * The helper derives the sizes from the host's option bundle. The map must contain both
     * "smallSize" and "normalSize", because a missing key would unbox null into changeTextSize's
     * int parameters and throw.
     */
    private void onSizeChanged(Context context, RemoteViews remoteViews, Bundle bundle){
        Map<String, Integer> map = WidgetHelper.requestTextSizesForNormalWidgets(context, bundle);
        changeTextSize(remoteViews, map.get("smallSize"), map.get("normalSize"));
    }

    private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, WidgetEntity widgetEntity) {
        RemoteViews views = WidgetHelper.creteRemoteViews(widgetEntity.getLayoutId(), context, R.layout.my_widget3);

        // Once the free trial has ended for this id, the price field shows the become-pro text and
        // only the reload click is attached. The method returns before any resizing, progress
        // display or price fetch.
        if(WidgetHelper.freeTrialFinished(context, appWidgetId)){
            WidgetHelper.changeTextViewColors(widgetEntity.getLayoutId(), views, context);
            views.setTextViewText(R.id.tvPrice, context.getString(R.string.become_pro).toUpperCase());

            // The pending intent carries the UPDATE_WIDGET_3 action, which onReceive sends back to
            // onUpdate, so tapping reload retries the whole check.
            views.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget3.class, context, appWidgetId, "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_3"));
            appWidgetManager.updateAppWidget(appWidgetId, views);
            return;
        }

        views.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget3.class, context, appWidgetId, "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_3"));

        String message = "updateAppWidget widget_3_id = " + appWidgetId;
        DebugLog.log();
        // Progress is shown and pushed before the asynchronous fetch starts, so the loading state
        // stays visible until a CoinsService callback hides it.
        WidgetHelper.showProgress(true, views);

        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        onSizeChanged(context, views, bundle);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);

        // The fetch starts only after the progress views have been pushed, and its result arrives
        // later in one of the two price callbacks.
        updateCoin(context, widgetEntity);
    }

    private void updateCoin(Context context, WidgetEntity widgetEntity){
        DebugLog.log();
        //task with methods to execute code after asynchronous execution is finished
        CoinsService coinsService = new CoinsService(this, context, widgetEntity);
        coinsService.execute(1);
    }

    /**
     * Fills in the entity's display strings and colours each change value by its sign text. It
     * does not set text sizes, progress or layout colours, so every caller adds those itself.
     */
    private void updateWidgetLayout(RemoteViews views, WidgetEntity entity, Context context){
        views.setTextViewText(R.id.tvPrice, entity.getPrice());
        views.setTextViewText(R.id.tvPair, entity.getPair());
        views.setTextViewText(R.id.tvChange1HValue, entity.getChange1H());
        views.setTextViewText(R.id.tvChange1DValue, entity.getChange1D());
        views.setTextViewText(R.id.tvChange7DValue, entity.getChange7D());

        views.setTextColor(R.id.tvChange1HValue, getColorChange(entity.getChange1H()));
        views.setTextColor(R.id.tvChange1DValue, getColorChange(entity.getChange1D()));
        views.setTextColor(R.id.tvChange7DValue, getColorChange(entity.getChange7D()));

        // The views built here are new, so the reload click has to be attached again or it would
        // be missing from the pushed update.
        views.setOnClickPendingIntent(R.id.ivReload, WidgetHelper.createPendingIntent(MyWidget3.class, context, entity.getWidgetId(), "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_3"));
    }

    /**
     * The record is saved first so that later onUpdate lookups find it; then the widget is drawn
     * and a fetch starts. After that the entity time is stored, and periodic work is scheduled
     * under the unique name "alert_for_widgets_type_3" with the chosen refresh interval.
     */
    public void createNewWidget(Context context, int appWidgetId, WidgetEntity widgetEntity){
        WidgetHelper.saveWidget(context, widgetEntity);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        updateAppWidget(context, appWidgetManager, appWidgetId, widgetEntity);

        WidgetHelper.saveWidgetTime(widgetEntity.getTime(), appWidgetId, context);
        WidgetHelper.tellFabric(context, "Widget_3");
        MyWidgetWorkManager.create(MyWidget1Worker.class, "alert_for_widgets_type_3", widgetEntity.getRefreshInterval());
    }

    /**
     * A host resize redraws the widget from the saved record using the new size options. No fetch
     * runs and the progress state is left unchanged.
     */
    @Override
    public void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        WidgetEntity entity = WidgetHelper.retrieveSavedWidget(new WidgetDB(context), appWidgetId);
        RemoteViews views = WidgetHelper.creteRemoteViews(entity.getLayoutId(), context, R.layout.my_widget3);
        onSizeChanged(context, views, newOptions);
        updateWidgetLayout(views, entity, context);
        WidgetHelper.changeTextViewColors(entity.getLayoutId(), views, context);
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * For each removed id, both the database record and the preference keyed by the id's decimal
     * string are deleted.
     */
    @Override
    public void onDeleted(final Context context, int[] appWidgetIds) {
        DebugLog.log();
        WidgetDB mDB = new WidgetDB(context);
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        for (int appWidgetId : appWidgetIds) {
            WidgetHelper.deleteWidget(mDB, appWidgetId);
            preferenceUtils.removePreference(String.valueOf(appWidgetId));
        }
    }

    @Override
    public void onDisabled(Context context) {
        // Uses the same unique work name as createNewWidget, so the work scheduled there is
        // cancelled when the last instance is removed.
        MyWidgetWorkManager.cancel("alert_for_widgets_type_3");
        DebugLog.log();
    }

    @Override
    public void onEnabled(Context context) {
        DebugLog.log();
    }

    @Override
    public void onFailToGetWidgetPrice(final WidgetEntity entity, final Context context) {
        RemoteViews views = WidgetHelper.creteRemoteViews(entity.getLayoutId(), context, R.layout.my_widget3);
        updateWidgetLayout(views, entity, context);
        WidgetHelper.changeTextViewColors(entity.getLayoutId(), views, context);
        WidgetHelper.showProgress(false, views);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        onSizeChanged(context, views, manager.getAppWidgetOptions(entity.getWidgetId()));
        manager.updateAppWidget(entity.getWidgetId(), views);
        DebugLog.log();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "onReceive_3 " + intent.getBooleanExtra("isAlarm", false) + " = " + intent.getAction();
        DebugLog.log();
        // Both handled actions read the ids from EXTRA_APPWIDGET_IDS; if that extra is absent,
        // null reaches onUpdate, which returns. Any other action is passed to the base class.
        if (intent.getAction().equals("android.appwidget.action.APPWIDGET_UPDATE")) {
            int[] ids = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            onUpdate(context, mgr, ids);
        }
        else if(intent.getAction().equals("com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_3")){
            int[] ids =  intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            onUpdate(context, mgr, ids);
        }
        else super.onReceive(context, intent);
    }

    @Override
    public void onSuccessToGetWidgetPrice(final WidgetEntity entity, final Context context) {
        RemoteViews views = WidgetHelper.creteRemoteViews(entity.getLayoutId(), context, R.layout.my_widget3);
        updateWidgetLayout(views, entity, context);
        WidgetHelper.changeTextViewColors(entity.getLayoutId(), views, context);
        WidgetHelper.showProgress(false, views);
        AppWidgetManager manager = AppWidgetManager.getInstance(context.getApplicationContext());
        onSizeChanged(context, views, manager.getAppWidgetOptions(entity.getWidgetId()));
        manager.updateAppWidget(entity.getWidgetId(), views);
        // Saving after the push makes the new values available to later option changes and failed
        // fetches, which draw from the stored entity.
        WidgetHelper.updateSavedWidget(entity, context);
        DebugLog.log();
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        DebugLog.log();
        // A broadcast without an id array ends here without touching the database.
        if(appWidgetIds == null) return;
        WidgetDB mDB = new WidgetDB(context);
        for (int appWidgetId : appWidgetIds) {
            WidgetEntity widgetEntity = WidgetHelper.retrieveSavedWidget(mDB, appWidgetId);
            updateAppWidget(context, appWidgetManager, appWidgetId, widgetEntity);
        }
    }
}
