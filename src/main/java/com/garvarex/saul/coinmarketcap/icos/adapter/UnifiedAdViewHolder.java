package com.garvarex.saul.coinmarketcap.icos.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garvarex.saul.coinmarketcap.R;

/**
 * The {@link UnifiedAdViewHolder} class.
 * This is the view holder for unified native ads.
 */
public class UnifiedAdViewHolder extends RecyclerView.ViewHolder {

    /**
     * Registers the asset views once when the holder is created; populateUnifiedNativeAdView
     * registers them again on each bind.
     */
    public UnifiedAdViewHolder(View view) {
        super(view);
        // Throws ClassCastException unless the inflated layout root is a UnifiedNativeAdView.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view;

        // Register the view used for each individual asset.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }
}
