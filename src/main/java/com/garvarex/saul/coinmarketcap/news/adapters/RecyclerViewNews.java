/*
 * Turns one mixed list into a RecyclerView of news cards, and each entry's runtime type picks its
 * card. NewsModel objects become tappable articles, String entries become category headers,
 * UnifiedNativeAd objects become small native ad cards, and null entries become shimmer
 * placeholders. getItemViewType classifies an entry, onCreateViewHolder inflates the matching
 * layout and holder, and onBindViewHolder fills that holder from the same position. The list is
 * kept by reference, so callers that change it must notify the adapter. Tapping an article logs
 * its host name and opens it in NewsWebBroserActivity.
 */
package com.garvarex.saul.coinmarketcap.news.adapters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.LogEventUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.icos.adapter.ShimmerViewHolder;
import com.garvarex.saul.coinmarketcap.news.entities.NewsModel;
import com.garvarex.saul.coinmarketcap.newswebbroser.NewsWebBroserActivity;

import java.util.ArrayList;

public class RecyclerViewNews extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final String TAG = "RECYCLER_VIEW_NEWS";

    /**
     * View type codes returned by getItemViewType and switched on by onCreateViewHolder and
     * onBindViewHolder; they only need to be distinct from each other.
     */
    private final int MENU_ITEM_VIEW_TYPE = 0;
    private final int NATIVE_UNIFIED_AD_VIEW_TYPE = 1;
    private final int SHIMMER_VIEW_TYPE = 3;
    private final int CATEGORY_VIEW_TYPE = 4;
    /**
     * Shared with the caller, not copied; any entry that is not a UnifiedNativeAd, null or a
     * String is bound as a NewsModel.
     */
    private ArrayList<Object> newsArray;
    private Context context;

    public RecyclerViewNews(ArrayList<Object> newsArray, Context context) {
        this.newsArray = newsArray;
        this.context = context;
    }

    /**
     * Registers the asset views with the ad view, fills them from the ad's assets, then attaches
     * the ad once the views are registered and filled.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd,
                                             UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView)adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());


        // An ad without an icon still shows the bundled question-mark drawable rather than an
        // empty image.
        if (nativeAd.getIcon() == null) {
            ((ImageView)adView.getIconView()).setImageResource(R.drawable.ic_menu_question);
        } else {
            ((ImageView)adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // The advertiser line is hidden when the ad has none, and made visible again otherwise
        // because a recycled card may have hidden it.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public int getItemCount() {
        return newsArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry fails every instanceof test, so without the explicit null check a
        // placeholder would fall through to the news-item type and fail its NewsModel cast.
        Object object = newsArray.get(position);
        if(object instanceof  UnifiedNativeAd){
            return NATIVE_UNIFIED_AD_VIEW_TYPE;
        }
        if(object==null){
            return SHIMMER_VIEW_TYPE;
        }
        if(object instanceof String){
            return CATEGORY_VIEW_TYPE;
        }
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the list, so it matches the holder only if the list has not
        // changed since the holder was created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case NATIVE_UNIFIED_AD_VIEW_TYPE:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) newsArray.get(position);
                if (nativeAd != null) {
                    populateUnifiedNativeAdView(nativeAd, (UnifiedNativeAdView) holder.itemView);
                }
                break;
            // Shimmer cards show only their inflated layout and need no data.
            case SHIMMER_VIEW_TYPE:
                break;
            case CATEGORY_VIEW_TYPE:
                ViewHolderItemCategory category = (ViewHolderItemCategory) holder;
                String categoryString = (String) newsArray.get(position);
                category.tvCategory.setText(categoryString);
                break;
            default:
                NewsViewHolder newsViewHolder = (NewsViewHolder) holder;
                NewsModel newsModel = (NewsModel) newsArray.get(position);
                newsViewHolder.tvTitleNews.setText(newsModel.getPostTitle());
                newsViewHolder.tvDateNews.setText(newsModel.getPostDate());
                newsViewHolder.tvSource.setText(newsModel.getSource());
                String url;
                // A null or empty image URL is mapped to the text "null", so a literal "null" from
                // the feed also gets the default news icon instead of a Glide load.
                if (newsModel.getImageUrl() != null && !newsModel.getImageUrl().isEmpty()) {
                    url = newsModel.getImageUrl();
                } else {
                    url = "null";
                }
                if(url.equals("null")){
                    newsViewHolder.ivImageNews.setImageResource(R.drawable.ic_menu_news);
                } else {
                    ImageUtils.useGlideCenter(newsViewHolder.ivImageNews, url);
                }
        }
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each case must return the holder class that onBindViewHolder casts to for the same type
        // code.
        switch (viewType) {
            case NATIVE_UNIFIED_AD_VIEW_TYPE:
                View unifiedSmallLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ad_unified_small,
                        parent, false);
                return new UnifiedAdSmallViewHolder(unifiedSmallLayoutView);
            case SHIMMER_VIEW_TYPE:
                View shimmerSmallLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ad_small_shimmer,
                        parent, false);
                return new ShimmerViewHolder(shimmerSmallLayoutView);
            case CATEGORY_VIEW_TYPE:
                View newsCategoryLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_category,
                        parent, false);
                return new ViewHolderItemCategory(newsCategoryLayoutView);
            default:
                View newsLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_news,
                        parent, false);
                return new NewsViewHolder(newsLayoutView);
        }
    }

    /**
     * Holds the single text view for a category header entry.
     */
    public class ViewHolderItemCategory extends RecyclerView.ViewHolder {
        private TextView tvCategory;

        public ViewHolderItemCategory(@NonNull View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
        }
    }

    /**
     * Holds one article card and listens for taps on the whole card.
     */
    public class NewsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView ivImageNews;
        private TextView tvTitleNews, tvDateNews, tvSource;

        public NewsViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImageNews = (ImageView) itemView.findViewById(R.id.ivImageNews);
            tvTitleNews = (TextView) itemView.findViewById(R.id.tvTitleNews);
            tvDateNews = (TextView) itemView.findViewById(R.id.tvDateNews);
            tvSource = (TextView) itemView.findViewById(R.id.tvSource);
            itemView.setOnClickListener(this);
        }

        // Extracts the host part of the url, without a leading "www."
        private String getWebsite(String url) {
            int x = url.indexOf("www");
            if (x != -1) {
                url = url.substring(x + 4);
            } else {
                x = url.indexOf("//") + 2;
                url = url.substring(x);
            }
            // With no further "/" the remaining text is already the host.
            int y = url.indexOf("/");
            if (y == -1) {
                return url;
            }
            url = url.substring(0, y);
            return url;
        }

        @Override
        public void onClick(View view) {
            // A tap can arrive while the item is being removed or the layout is pending, when the
            // holder has no adapter position.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // Only news cards use this holder, so the entry at this position is cast to NewsModel.
            // Articles missing a URL or title are ignored.
            NewsModel newsModel = (NewsModel) newsArray.get(getAdapterPosition());
            if (newsModel.getPostUrl() == null || newsModel.getPostTitle() == null)
                return;
            Intent intent = new Intent(context, NewsWebBroserActivity.class);
            intent.putExtra("url", newsModel.getPostUrl());
            intent.putExtra("title", newsModel.getPostTitle());
            // Logs the "news_websites" event with the article's host before starting the web
            // activity, which receives the URL and title as extras.
            Bundle params = new Bundle();
            params.putString("website", getWebsite(newsModel.getPostUrl()));
            LogEventUtils.logEvent(context, params, "news_websites");
            context.startActivity(intent);
        }
    }
}
