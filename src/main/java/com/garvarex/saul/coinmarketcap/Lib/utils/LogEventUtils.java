/*
 * Sends named analytics events with an optional parameter bundle to Firebase Analytics, and holds
 * the event and parameter name constants that callers pair together, such as EVENT_AD_CONSENT with
 * PARAM_AD_CONSENT.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class LogEventUtils {

    public static final String EVENT_WIDGET_INSTALLED = "widget_installed";
    public static final String PARAM_WIDGET_TYPE = "widget_type";

    public static final String EVENT_NEWS_WEBSITE = "news_websites";
    public static final String PARAM_WEBSITE = "website";

    public static final String EVENT_AD_CONSENT = "ads_consent";
    public static final String PARAM_AD_CONSENT = "answer";


    public static void logEvent(Context context, Bundle params, String event){
        // A null context turns the call into a silent no-op instead of a failure.
        if(context==null)
            return;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.logEvent(event, params);
    }
}
