/*
 * Gathers static helpers for the app's home-screen widgets. They style RemoteViews (text colors on
 * white backgrounds, a background chosen by API level, a progress toggle) and pick text sizes from
 * the size options the launcher reports for a widget. They load and save WidgetEntity rows through
 * WidgetDB, falling back to a placeholder when nothing is stored, and keep a per-widget start time
 * in preferences that drives the trial check. Other helpers build update broadcasts and
 * PendingIntents keyed by widget id, log an install event, and show the upgrade dialog.
 */
package com.garvarex.saul.coinmarketcap.widget.helper;

import debug.DebugLog;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.pda;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.content.ContextCompat;

import com.garvarex.saul.coinmarketcap.Lib.MyAlertDialog;
import com.garvarex.saul.coinmarketcap.Lib.utils.LogEventUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.billing.BillingActivity;
import com.garvarex.saul.coinmarketcap.databases.WidgetDB;
import com.garvarex.saul.coinmarketcap.widget.entity.WidgetEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class WidgetHelper {

    public static final String TEXT_SIZE_BIG_TAG = "bigSize";
    public static final String TEXT_SIZE_NORMAL_TAG = "normalSize";
    public static final String TEXT_SIZE_SMALL_TAG = "smallSize";

    /**
     * Acts only on the two white backgrounds, switching to black values, gray labels and a black
     * reload icon; for other backgrounds the layout's own colors stay.
     */
    public static void changeTextViewColors(int layoutId, RemoteViews remoteViews, Context context) {
        if (layoutId == R.drawable.widget_background_translucent_white || layoutId == R.drawable.widget_background_solid_white) {
            int priceColor = getColor(context, R.color.black);
            int infoColor = getColor(context, R.color.gray);
            remoteViews.setTextColor(R.id.tvPrice, priceColor);
            remoteViews.setTextColor(R.id.tvMarketCap, infoColor);
            remoteViews.setTextColor(R.id.tvVol, infoColor);
            remoteViews.setTextColor(R.id.tvMarketCapValue, priceColor);
            remoteViews.setTextColor(R.id.tvVolValue, priceColor);
            remoteViews.setTextColor(R.id.tvPair, infoColor);
            remoteViews.setTextColor(R.id.tvChange1H, infoColor);
            remoteViews.setTextColor(R.id.tvChange1D, infoColor);
            remoteViews.setTextColor(R.id.tvChange7D, infoColor);
            remoteViews.setInt(R.id.tvLine, "setBackgroundColor", infoColor);
            remoteViews.setImageViewResource(R.id.ivReload, R.drawable.ic_reload_black);
        }
    }

    /**
     * Same white-background rule for the layout with three pair and price rows.
     */
    public static void changeTextViewColors4(int layoutId, RemoteViews remoteViews, Context context) {
        if (layoutId == R.drawable.widget_background_translucent_white || layoutId == R.drawable.widget_background_solid_white) {
            int priceColor = getColor(context, R.color.black);
            int pairColor = getColor(context, R.color.gray);
            remoteViews.setTextColor(R.id.tvPair, pairColor);
            remoteViews.setTextColor(R.id.tvPairFirst, pairColor);
            remoteViews.setTextColor(R.id.tvPairSecond, pairColor);
            remoteViews.setTextColor(R.id.tvPairThird, pairColor);
            remoteViews.setTextColor(R.id.tvPriceFirst, priceColor);
            remoteViews.setTextColor(R.id.tvPriceSecond, priceColor);
            remoteViews.setTextColor(R.id.tvPriceThird, priceColor);
            remoteViews.setInt(R.id.tvLine, "setBackgroundColor", pairColor);
            remoteViews.setImageViewResource(R.id.ivReload, R.drawable.ic_reload_black);
        }
    }

    /**
     * Placeholder shown when WidgetDB has no row; it has no widget id, so retrieveSavedWidget sets
     * one.
     */
    private static WidgetEntity createFalseWidget() {
            WidgetEntity myWidget = new WidgetEntity();
            myWidget.setLayoutId(R.drawable.widget_background_solid_black);
            myWidget.setCoinId("btc-bitcoin");
            myWidget.setConvert("USD");
            myWidget.setPair("BTCcc/USD");
            return myWidget;
    }

    /**
     * A one-entry placeholder list with no widget id set on its entry.
     */
    private static ArrayList<WidgetEntity> createFalseWidgetArray() {
        ArrayList<WidgetEntity> widgetArray = new ArrayList<>();
            WidgetEntity myWidget = new WidgetEntity();
            myWidget.setLayoutId(R.drawable.widget_background_solid_black);
            myWidget.setCoinId("bitcoin");
            myWidget.setConvert("USD");
            myWidget.setPair("BTCcc/USD");
            widgetArray.add(myWidget);
        return widgetArray;
    }

    /**
     * The widget id is the request code, so each widget gets its own PendingIntent, and
     * FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
     */
    public static PendingIntent createPendingIntent(Class<?> object, Context context, int idWidget, String action) {
        int widget[] = new int[]{idWidget};
        Intent intent = new Intent(context, object);
        intent.setAction(action);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, widget);
        return PendingIntent.getBroadcast(context, idWidget, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * layoutRemover is the background drawable and layoutId the layout resource. The package name
     * passed to RemoteViews must be the one that contains that layout.
     */
    public static RemoteViews creteRemoteViews(int layoutRemover, Context context, int layoutId) {
        RemoteViews remoteViews = new RemoteViews("com.garvarex.saul.coinmarketcap", layoutId);
        setBackground(remoteViews, layoutRemover, context);
        return remoteViews;
    }

    public static void deleteWidget(WidgetDB widgetDB, int appWidgetId) {
        widgetDB.deleteWidgetByWidgetId(appWidgetId);
    }

    /**
     * No saved time (0) or a true pda.kitkat() returns false. Otherwise it returns true once
     * 259200000 ms, which is 72 hours, have passed. For example, with a saved time T, the answer
     * is false at T+259199999 and true at T+259200000.
     */
    public static boolean freeTrialFinished(Context context, int widgetId) {
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        long savedTime = preferenceUtils.getLong(String.valueOf(widgetId), 0);
        if (savedTime == 0) return false;
        if (pda.kitkat())
            return false;

        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        long sentTime = savedTime + 259200000;
        return currentTime >= sentTime;
    }

    private static int getColor(Context context, int colorId) {
        return ContextCompat.getColor(context, colorId);
    }

    /**
     * Flat color for each background drawable, used before Lollipop; an unknown id gets the same
     * color as translucent black.
     */
    private static int requestColor(Context context, int layoutRemover) {
        switch (layoutRemover) {
            case R.drawable.widget_background_solid_black:
                return getColor(context, R.color.black);
            case R.drawable.widget_background_solid_blue:
                return getColor(context, R.color.colorBluePrimary);
            case R.drawable.widget_background_solid_white:
                return getColor(context, R.color.white);
            case R.drawable.widget_background_translucent_black:
                return getColor(context, R.color.black_translucent);
            case R.drawable.widget_background_translucent_blue:
                return getColor(context, R.color.blue_translucent);
            case R.drawable.widget_background_translucent_white:
                return getColor(context, R.color.white_translucent);
            default:
                return getColor(context, R.color.black_translucent);
        }
    }

    /**
     * Uses the launcher's size options, which are in dp. Portrait reads minimum width and maximum
     * height, and landscape reads maximum width and minimum height. A missing key reads as 0,
     * which falls into the small-text branches of the callers.
     */
    private static int[] requestMinWidgetSizes(Context context, Bundle appWidgetOptions) {
        boolean portrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        String withKey = portrait ? "appWidgetMinWidth" : "appWidgetMaxWidth";
        String heightKey = portrait ? "appWidgetMaxHeight" : "appWidgetMinHeight";
        int[] sizes = {appWidgetOptions.getInt(withKey), appWidgetOptions.getInt(heightKey)};
        String widthMessage = "MIN_WITH: " + sizes[0];
        DebugLog.log();
        String heightMessage = "MIN_HEIGHT: " + sizes[1];
        DebugLog.log();
        return sizes;
    }

    /**
     * Small sizes apply only when width is under 250 and height under 110; for example, 200 by 120
     * gets the bigger sizes. The map holds the normal and big keys.
     */
    public static Map<String, Integer> requestTextSizesForBigWidgets(Context context, Bundle appWidgetOptions) {
        Map<String, Integer> textSizeArray = new HashMap<>();

        int[] sizes = requestMinWidgetSizes(context, appWidgetOptions);
        int minWith = sizes[0];
        int minHeight = sizes[1];
        int bigTextSize;
        int normalTextSize;

        if (minWith < 250 && minHeight < 110) {
            bigTextSize = context.getResources().getInteger(R.integer.text_widget_big);
            normalTextSize = context.getResources().getInteger(R.integer.text_widget_normal);
        } else {
            bigTextSize = context.getResources().getInteger(R.integer.text_widget_big_bigger);
            normalTextSize = context.getResources().getInteger(R.integer.text_widget_normal_bigger);
        }

        textSizeArray.put(TEXT_SIZE_NORMAL_TAG, normalTextSize);
        textSizeArray.put(TEXT_SIZE_BIG_TAG, bigTextSize);
        return textSizeArray;
    }

    /**
     * Same rule with a 180 width limit, returning normal and small sizes instead of big.
     */
    public static Map<String, Integer> requestTextSizesForNormalWidgets(Context context, Bundle appWidgetOptions) {
        Map<String, Integer> textSizeArray = new HashMap<>();

        int[] sizes = requestMinWidgetSizes(context, appWidgetOptions);
        int minWith = sizes[0];
        int minHeight = sizes[1];
        int mediumTextSize;
        int smallTextSize;

        if (minWith < 180 && minHeight < 110) {
            mediumTextSize = context.getResources().getInteger(R.integer.text_widget_normal);
            smallTextSize = context.getResources().getInteger(R.integer.text_widget_small);
        } else {
            mediumTextSize = context.getResources().getInteger(R.integer.text_widget_normal_bigger);
            smallTextSize = context.getResources().getInteger(R.integer.text_widget_small_bigger);
        }

        textSizeArray.put(TEXT_SIZE_NORMAL_TAG, mediumTextSize);
        textSizeArray.put(TEXT_SIZE_SMALL_TAG, smallTextSize);

        return textSizeArray;

    }

    /**
     * Like requestTextSizesForBigWidgets but with a 180 width limit, so 200 by 100 gets bigger
     * sizes here and the smaller ones there.
     */
    public static Map<String, Integer> requestTextSizesForWidgets2(Context context, Bundle appWidgetOptions) {
        Map<String, Integer> textSizeArray = new HashMap<>();

        int[] sizes = requestMinWidgetSizes(context, appWidgetOptions);
        int minWith = sizes[0];
        int minHeight = sizes[1];
        int bigTextSize;
        int normalTextSize;

        if (minWith < 180 && minHeight < 110) {
            bigTextSize = context.getResources().getInteger(R.integer.text_widget_big);
            normalTextSize = context.getResources().getInteger(R.integer.text_widget_normal);
        } else {
            bigTextSize = context.getResources().getInteger(R.integer.text_widget_big_bigger);
            normalTextSize = context.getResources().getInteger(R.integer.text_widget_normal_bigger);
        }

        textSizeArray.put(TEXT_SIZE_BIG_TAG, bigTextSize);
        textSizeArray.put(TEXT_SIZE_NORMAL_TAG, normalTextSize);
        return textSizeArray;
    }

    /**
     * Never returns null: a missing row yields the placeholder, carrying the requested id so later
     * updates target that widget.
     */
    public static WidgetEntity retrieveSavedWidget(WidgetDB widgetDB, int appWidgetId) {
        WidgetEntity myWidget = widgetDB.getSavedWidgetByWidgetId(appWidgetId);
        if (myWidget != null) {
            return myWidget;
        }
        // The placeholder is drawn under the asked id.
        myWidget = createFalseWidget();
        myWidget.setWidgetId(appWidgetId);
        return myWidget;
    }

    /**
     * WidgetDB must return a non-null list; an empty one yields the one-entry placeholder.
     */
    public static ArrayList<WidgetEntity> retrieveSavedWidgetArray(WidgetDB widgetDB, int appWidgetId) {
        ArrayList<WidgetEntity> widgetArray = widgetDB.getSavedWidgetArayByWidgetId(appWidgetId);
        if (widgetArray.size() != 0) {
            return widgetArray;
        } else return createFalseWidgetArray();
    }

    public static void saveWidget(Context context, WidgetEntity myWidget) {
        WidgetDB widgetDB = new WidgetDB(context);
        widgetDB.saveNewWidget(myWidget);
    }

    /**
     * Each entry is saved as its own new row, one call per entry.
     */
    public static void saveWidgetArray(Context context, ArrayList<WidgetEntity> myWidgetArray) {
        WidgetDB widgetDB = new WidgetDB(context);
        for (WidgetEntity widget1 : myWidgetArray) {
            widgetDB.saveNewWidget(widget1);
        }
    }

    /**
     * Keyed by the widget id as a decimal string, the same key freeTrialFinished reads; a stored 0
     * counts there as no saved time.
     */
    public static void saveWidgetTime(Long time, int appWidgetId, Context context) {
        PreferenceUtils preferenceUtils = new PreferenceUtils(context);
        preferenceUtils.setLong(String.valueOf(appWidgetId), time);
    }

    /**
     * Targets every widget id currently placed for that provider class, and adds an isAlarm extra
     * set to true for the receiver to read.
     */
    public static void sendBroadcast(Context context, Class<?> classToReturn) {
        Intent intent = new Intent(context, classToReturn);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        int[] ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(new ComponentName(context, classToReturn));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        intent.putExtra("isAlarm", true);
        context.sendBroadcast(intent);
    }

    /**
     * Before Lollipop the background is a flat color from requestColor; from Lollipop on, the
     * drawable resource is set directly on the root view.
     */
    public static void setBackground(RemoteViews remoteViews, int layoutRemover, Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            int background = requestColor(context, layoutRemover);
            remoteViews.setInt(R.id.LLMywidget, "setBackgroundColor", background);
        } else {
            remoteViews.setInt(R.id.LLMywidget, "setBackgroundResource", layoutRemover);
        }
    }

    /**
     * Passes a null listener for the negative button.
     */
    public static void showBecomeProDialog(Context context) {
        showBecomeProDialog(context, null);
    }

    /**
     * The progress bar and the reload icon are shown one at a time: showing one hides the other.
     */
    public static void showProgress(boolean show, RemoteViews remoteViews) {
        remoteViews.setViewVisibility(R.id.progressBar, show ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.ivReload, show ? View.GONE : View.VISIBLE);
    }

    /**
     * Walks all saved widgets and logs each time the widget type differs from the previous
     * entry's, so a run of equal types is logged once.
     */
    public static void startSavedWidgetsAlarm(Context context) {
        WidgetDB widgetDB = new WidgetDB(context);
        ArrayList<WidgetEntity> allWidgets = widgetDB.getAllWidgets();

        int currentIntervalTime = -1;
        for (int i = 0; i < allWidgets.size(); i++) {
            int refreshInterval = allWidgets.get(i).getWidgetType();
            if (refreshInterval != currentIntervalTime) {
                currentIntervalTime = refreshInterval;
                String message = "started_alarm_for_type = " + currentIntervalTime;
                DebugLog.log();
            }
        }
    }

    /**
     * Logs a "widget_installed" event through LogEventUtils, with the given type under
     * "widget_type".
     */
    public static void tellFabric(Context context, String widgetType) {
        Bundle bundle = new Bundle();
        bundle.putString("widget_type", widgetType);
        LogEventUtils.logEvent(context, bundle, "widget_installed");
    }

    public static void updateSavedWidget(WidgetEntity widgetEntity, Context context) {
        WidgetDB widgetDB = new WidgetDB(context);
        widgetDB.updateWidget(widgetEntity);
    }

    /**
     * The positive button starts BillingActivity from the given context; the negative button uses
     * the caller's listener.
     */
    public static void showBecomeProDialog(final Context context, DialogInterface.OnClickListener onClickListener) {
        MyAlertDialog alertDialog = new MyAlertDialog(context, R.string.become_pro, R.string.widget_become_pro);
        alertDialog.setPossiteButton(R.string.become_pro, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                context.startActivity(new Intent(context, BillingActivity.class));
            }
        });
        alertDialog.setNegativeButton(R.string.widget_see_ad, onClickListener);
        alertDialog.showAlertDialog();
    }

    /**
     * Unlike the single-entity overload, this updates by database id, so each entry must carry its
     * dataBaseId.
     */
    public static void updateSavedWidget(ArrayList<WidgetEntity> widgetArray, Context context) {
        WidgetDB widgetDB = new WidgetDB(context);
        for (WidgetEntity widgetEntity : widgetArray) {
            widgetDB.updateWidgetByDatabaseId(widgetEntity);
        }
    }

    /**
     * Maps the chosen style and color radio ids to a background drawable. Translucent black and
     * any other combination, including unknown ids, fall through to translucent black.
     */
    public static int getSelectedLayoudId(int type, int color){
        if (type == R.id.rbSolid && color == R.id.rbWhite) {
            return R.drawable.widget_background_solid_white;
        }
        if (type == R.id.rbSolid && color == R.id.rbBlue) {
            return R.drawable.widget_background_solid_blue;
        }
        if (type == R.id.rbSolid && color == R.id.rbBlack) {
            return R.drawable.widget_background_solid_black;
        }
        if (type == R.id.rbTranslucent && color == R.id.rbWhite) {
            return R.drawable.widget_background_translucent_white;
        }
        if (type == R.id.rbTranslucent && color == R.id.rbBlue) {
            return R.drawable.widget_background_translucent_blue;
        }
        return R.drawable.widget_background_translucent_black;
    }

}
