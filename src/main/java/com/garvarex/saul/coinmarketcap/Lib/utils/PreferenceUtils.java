/*
 * Wraps one private SharedPreferences file named "Preferences" so callers read and write typed
 * values by the key constants declared here. Each getter returns the stored value, or the caller's
 * default when the key is absent. Each single setter opens an editor, writes one key and applies
 * it. The setMultiple methods write a whole map through a single editor, so all its keys are
 * applied together in one batch. Instances open the same named file, so a value written through
 * one instance is seen through another.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PreferenceUtils {

    /**
     * Opened once in the constructor; every method reads or edits this same file.
     */
    private SharedPreferences preferences;
    public static final String FAVORITE_CURRENCY = "favorite_currency";
    public static final String FINGERPRINT_ENABLED = "fingerprint_enabled";
    public static final String SHOW_DIALOG_FINGERPRINT = "show_dialog_fingerprint";
    public static final String BILLING_IS_PRO = "billing_is_pro";
    public static final String CHANGE_LOG_32 = "change_log_32";
    public static final String TYPE_ADS = "type_ads";
    public static final String USER_WILL_LIKELY_CHURN_SHOW_GIFT = "widget_for_no_pro_users";
    public static final String SHOW_MAP_WARNING = "show_map_warning";
    public static final String MAP_LATITUDE = "map_latitud";
    public static final String MAP_LONGITUD = "map_longitud";
    public static final String CHAT_USERNAME = "chat_username";
    public static final String CHAT_USER_BANNED = "chat_user_banned";
    public static final String WIDGET_FOR_NO_PRO_USERS = "widget_for_no_pro_users";
    public static final String SEE_CUSTOM_EXCHANGES_TILL = "see_custom_exchanges_till";
    public static final String TYPE_CURRENCIES_CHART = "type_currencies_chart";
    public static final String GLOBAL_DATA_CHART_CURRENCY = "global_data_chart_currency";
    public static final String NEWS_SOURCES = "news_sources";
    public static final String NEWS_LANGUAGE_TRANSLATE = "news_language_translate";
    public static final String PORTFOLIO_SORTING_POS = "portfolio_sorting_pos";
    public static final String CHECK_BOX_BTC = "check_box_btc";
    public static final String CHECK_BOX_USD = "check_box_usd";
    public static final String PRICES_EXTRA_DECIMALS = "prices_extra_decimals";
    public static final String LAYOUT_TYPE="layout_type";
    public static final String ALREADY_CHANGED_TO_COINPAPRIKA = "already_changed_to_coinpaprika";
    public static final String SETTINGS_RECEIVE_CHAT_NOTIFICATIONS = "receive_chat_notifications";


    /**
     * Opens the file in MODE_PRIVATE, so only this app can read it.
     */
    public PreferenceUtils(Context context){
        preferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    /**
     * Reading a key that was stored under a different type throws ClassCastException from
     * SharedPreferences instead of returning the default.
     */
    public boolean getBoolean(final String key, final boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public int getInt(final String key, final int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public String getString(final String key, final String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public long getLong(final String key, final long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void setBoolean(final String key, final boolean value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getBoolean right after this already sees the new value.
        editor.apply();
    }

    public void setInt(final String key, final int value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public void setString(final String key, final String value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public void setLong(final String key, final long value) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * After removal, every getter returns the caller's default for this key.
     */
    public void removePreference(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove(key);
        editor.apply();
    }

    public void setMultipleBoolean(Map<String, Boolean> params) {
        SharedPreferences.Editor editor = preferences.edit();

        // Every entry goes into one editor and one apply, so the map's keys are stored together. A
        // null Boolean value throws when it is unboxed for putBoolean.
        for (String key : params.keySet()) {
            Boolean value = params.get(key);
            editor.putBoolean(key, value);
        }
        editor.apply();
    }

    public void setMultipleString(Map<String, String> params) {
        SharedPreferences.Editor editor = preferences.edit();

        for (String key : params.keySet()) {
            String value = params.get(key);
            // Passing a null String to putString removes that key rather than storing a value.
            editor.putString(key, value);
        }
        editor.apply();

    }

    public void setMultipleInt(Map<String, Integer> params) {
        SharedPreferences.Editor editor = preferences.edit();

        for (String key : params.keySet()) {
            // A null Integer value throws when it is unboxed for putInt.
            Integer value = params.get(key);
            editor.putInt(key, value);
        }
        editor.apply();

    }

}
