/*
 * Helpers for the ad flow. initAd builds each ad request and marks it non-personalized while
 * showPersonalizedAds is false. It reads that flag on every call, so only requests built after the
 * flag changes pick up the change. The other helpers create an interstitial from a string resource
 * id, fetch the consent status for the publisher id, and show the consent dialog with its
 * providers and answer listener.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.garvarex.saul.coinmarketcap.Lib.AdsConsentDialogFragment;
import com.google.ads.consent.AdProvider;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.List;

public class AdsUtils {

    private static final String PUBLISHER_ID = "pub-0000000000000000";

    /**
     * Set by AdsConsentDialogFragment when the user answers. While false, requests ask for
     * non-personalized ads.
     */
    public static boolean showPersonalizedAds;

    public static AdRequest initAd() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!showPersonalizedAds) {
            Bundle extras = new Bundle();
            // The "npa" extra set to "1" asks AdMob for non-personalized ads; it reaches AdMob
            // only through the adapter's network extras bundle.
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }
        return builder.build();
    }

    public static InterstitialAd createInterstitialAd(Context context, int adUnitIdRes) {
        InterstitialAd ad = new InterstitialAd(context);
        // adUnitIdRes must be an R.string id, since the unit id is read as a string resource; the
        // returned ad has no request loaded yet.
        ad.setAdUnitId(context.getString(adUnitIdRes));
        return ad;
    }

    public static ConsentInformation createConsent(Context context) {
        return ConsentInformation.getInstance(context);
    }

    /**
     * The answer arrives in the listener's onConsentInfoUpdated or onFailedToUpdateConsentInfo.
     */
    public static void startAdConsentRequest(ConsentInformation consentInformation, ConsentInfoUpdateListener listener) {
        consentInformation.requestConsentInfoUpdate(new String[]{PUBLISHER_ID}, listener);
    }

    public static void showConsentDialog(List<AdProvider> providers, FragmentManager fragmentManager,
                                         AdsConsentDialogFragment.OnConsentSelected listener) {
        AdsConsentDialogFragment dialog = new AdsConsentDialogFragment();
        dialog.setAdsArray(providers);
        dialog.setConsentListener(listener);
        // Each call creates and shows a new dialog instance under this tag.
        dialog.show(fragmentManager, "ads_consent");
    }
}
