package com.garvarex.saul.coinmarketcap;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.appcompat.app.ActionBar;

import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.utils.AdsUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.ColorUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.settings.ui.SettingsActivity;

/**
 * The application. It keeps the theme in use, which every screen applies before it inflates its
 * views.
 */
public class BaseApplication extends Application {

    /**
     * The theme in use: Utils.THEME_MATERIAL_LIGHT (0) or Utils.THEME_MATERIAL_DARK (1).
     */
    public static int currentPosition = Utils.THEME_MATERIAL_LIGHT;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        currentPosition = readTheme(this);
        // The ads consent answer saved by AdsConsentDialogFragment: 1 is yes, 2 is no.
        AdsUtils.showPersonalizedAds = new PreferenceUtils(this).getInt(PreferenceUtils.TYPE_ADS, 0) == 1;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Reads the saved theme and applies it to the activity. Call before setContentView.
     */
    public static void setCurrentPosition(Activity activity, boolean hasActionBar) {
        currentPosition = readTheme(activity);
        Utils.onActivityCreateSetTheme(activity, currentPosition, hasActionBar);
    }

    public static void setStatusBarGradiant(Activity activity) {
        activity.getWindow().setStatusBarColor(ColorUtils.getColorChart(activity, 1));
    }

    public static void setAppBarGradient(Activity activity, ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(ColorUtils.getColorChart(activity, 0)));
        }
    }

    private static int readTheme(Context context) {
        boolean isDarkTheme = context.getSharedPreferences(SettingsActivity.PREFERENCES, MODE_PRIVATE)
                .getBoolean(SettingsActivity.SETTINGS_THEME, false);
        return isDarkTheme ? Utils.THEME_MATERIAL_DARK : Utils.THEME_MATERIAL_LIGHT;
    }
}
