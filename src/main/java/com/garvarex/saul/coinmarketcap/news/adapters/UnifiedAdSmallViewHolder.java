/*
 * Holds one inflated native ad card and registers its headline, call-to-action, icon and
 * advertiser views with the UnifiedNativeAdView when created. The layout's root must be a
 * UnifiedNativeAdView, or the cast in the constructor fails.
 */
package com.garvarex.saul.coinmarketcap.news.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.garvarex.saul.coinmarketcap.R;

public class UnifiedAdSmallViewHolder extends RecyclerView.ViewHolder {

    public UnifiedAdSmallViewHolder(View view) {
        super(view);
        UnifiedNativeAdView adView = (UnifiedNativeAdView) view;
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    }

}
