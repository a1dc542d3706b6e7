// Stand-in for the ads consent SDK ConsentInformation: keeps the status set, no consent server.
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {

    private static final String STATUS_KEY = "consent_status";
    private final SharedPreferences preferences;

    private ConsentInformation(Context context) {
        preferences = context.getSharedPreferences("ads_consent_stub", Context.MODE_PRIVATE);
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context.getApplicationContext());
    }

    /**
     * Answers on the main thread with the stored status, as no server can be asked.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentInfoUpdated(getConsentStatus());
            }
        });
    }

    public void setConsentStatus(ConsentStatus status) {
        preferences.edit().putString(STATUS_KEY, status.name()).apply();
    }

    private ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(preferences.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }

    /** The request location is never known without the consent server. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }

    public List<AdProvider> getAdProviders() {
        return new ArrayList<>();
    }
}
