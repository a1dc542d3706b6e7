/*
 * Maps each list position to a row type by the runtime class of its entry: ads, null placeholders,
 * or ICO rows. onCreateViewHolder inflates the layout and holder for that type, and
 * onBindViewHolder works out the same type again to fill it. The list passed to the constructor is
 * stored, not copied, so positions index straight into the caller's list. Taps on ICO rows open
 * links in a browser, and the upcominIco flag changes the start-time heading.
 */
package com.garvarex.saul.coinmarketcap.icos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.VideoController;
import com.garvarex.saul.coinmarketcap.Lib.MyWebBrowser;
import com.garvarex.saul.coinmarketcap.Lib.utils.ImageUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.icos.entity.IcoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a mixed list: IcoEntity rows, UnifiedNativeAd ad objects and null entries, which show as
 * placeholder rows.
 */
public class RecyclerViewIcos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The three view-type values only need to be distinct; getItemViewType returns them, and both
     * onCreateViewHolder and onBindViewHolder switch on them.
     */
    private final int MENU_ITEM_VIEW_TYPE = 0;
    private final int NATIVE_UNIFIED_AD_VIEW_TYPE = 1;
    private final int SHIMMER_VIEW_TYPE = 3;
    /**
     * Set through setUpcominIco; bind applies it only when it is true.
     */
    private boolean upcominIco = false;
    private ArrayList<Object> icosArray;
    private Context context;

    public RecyclerViewIcos(ArrayList<Object> icosArray, Context context) {
        this.icosArray = icosArray;
        this.context = context;
    } //RecyclerViewIcos()


    public class ViewHolderIcos extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView tvName, tvDescription, tvStartTimeValue, tvEndTimeValue, tvStartTime;
        private ImageView ivLogo, ivLink;

        public ViewHolderIcos(@NonNull View itemView) {
            super(itemView);

            ivLogo = itemView.findViewById(R.id.ivLogo);
            ivLink = itemView.findViewById(R.id.ivLink);
            tvName = itemView.findViewById(R.id.tvName);
            tvDescription = itemView.findViewById(R.id.tvDescription);

            tvStartTimeValue = itemView.findViewById(R.id.tvStartTimeValue);
            tvEndTimeValue = itemView.findViewById(R.id.tvEndTimeValue);

            tvStartTime = itemView.findViewById(R.id.tvStartTime);

            ivLink.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }  //ViewHolderIcos()


        @Override
        public void onClick(View v) {

            // getAdapterPosition returns -1 when the holder has no current position, for example
            // while it is being removed; returning early avoids calling icosArray.get(-1).
            int position = getAdapterPosition();

            // no position
            if (position == -1)
                return;

            // The cast holds because this holder is only created for the default type, which
            // covers entries that are neither ads nor null.
            IcoEntity ico = (IcoEntity) icosArray.get(position);


            // A tap anywhere on the row except the link icon opens the ICO link; the link icon
            // opens the project website.
            if (v.getId() != R.id.ivLink)
            {
                openlink(ico.getIcoLink());
            } else {
                openlink(ico.getWebsite());
            }
        } //onClick()

        private void openlink(String link) {
            new MyWebBrowser().startBrowser(context, link);
        } //openlink()

    } //ViewHolderIcos


    /**
     * Picks the media view or the image view depending on whether the ad has video. It then
     * registers each asset view, fills it or hides it, and finally attaches the ad to the view.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {


        // Get the video controller for the ad. One will always be provided, even if the ad doesn't
        // have a video asset.
        VideoController vc = nativeAd.getVideoController();
        // The callback only passes onVideoEnd on to the super implementation and adds no
        // behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });


        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) adView.findViewById(R.id.ad_image);

        // When vc.hasVideoContent() is true the media view is used and the image only goes invisible; otherwise
        // the image view is used and the media view is removed from layout.
        if (vc.hasVideoContent()) {
            adView.setMediaView(mediaView);
            mainImageView.setVisibility(View.INVISIBLE);
        } else {
            adView.setImageView(mainImageView);
            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();

            // If the ad has no images, the image view keeps whatever drawable it already had.
            if (images.size() > 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }

        }

        // Registers the same asset views as the UnifiedAdViewHolder constructor, so each view is
        // registered again on every bind.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // A missing icon uses GONE and gives up its space. A missing price, rating or advertiser
        // below uses INVISIBLE and keeps its space in the layout.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((AppCompatRatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);


    } //populateUnifiedNativeAdView()


    // Return the size of your itemsList (invoked by the layout manager)
    @Override
    public int getItemCount() {
        return icosArray.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is not an instance of UnifiedNativeAd, so the ad check is false for it and
        // it goes to the null branch. For example, null gives 3, an ad gives 1 and an IcoEntity
        // gives 0.
        Object recyclerViewItem = icosArray.get(position);
        if (recyclerViewItem instanceof UnifiedNativeAd) {
            return NATIVE_UNIFIED_AD_VIEW_TYPE;
        } else if (recyclerViewItem == null) {
            return SHIMMER_VIEW_TYPE;
        }
        // Any other object, not only an IcoEntity, gets the ICO row type.
        return MENU_ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Works out the type again from the current list, so it matches the type the holder was
        // created for.
        int viewType = getItemViewType(position);

        switch (viewType) {
            case NATIVE_UNIFIED_AD_VIEW_TYPE:
                UnifiedNativeAd nativeAd = (UnifiedNativeAd) icosArray.get(position);

                // Set the native ad.
                if (nativeAd != null) {
                    // The cast needs the root of card_view_ad_unified to be a UnifiedNativeAdView,
                    // the same assumption the UnifiedAdViewHolder constructor makes.
                    populateUnifiedNativeAdView(nativeAd, (UnifiedNativeAdView) holder.itemView);
                }
                break;

            case MENU_ITEM_VIEW_TYPE:

                ViewHolderIcos ViewHolderIcos = (ViewHolderIcos) holder;

                IcoEntity iCoEntity = (IcoEntity) icosArray.get(position);

                ViewHolderIcos.tvName.setText(iCoEntity.getName());
                ViewHolderIcos.tvDescription.setText(iCoEntity.getDescription());

                ViewHolderIcos.tvStartTimeValue.setText(iCoEntity.getStartTime());
                ViewHolderIcos.tvEndTimeValue.setText(iCoEntity.getEndTime());


                // Loads the entry's image link into the logo view through ImageUtils.
                ImageUtils.useGlide(ViewHolderIcos.ivLogo, iCoEntity.getImageLink());

                // The start-time heading is changed only when the flag is true; when it is false,
                // the heading is not set here.
                if (upcominIco)
                    ViewHolderIcos.tvStartTime.setText(context.getString(R.string.ico_starts_time));

                break;

            // Placeholder rows carry no data, so there is nothing to bind.
            case SHIMMER_VIEW_TYPE:
                break;

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder d0;
        View view;
        switch (viewType) {
            case NATIVE_UNIFIED_AD_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ad_unified, parent, false);
                d0 = new UnifiedAdViewHolder(view);
                break;
            case SHIMMER_VIEW_TYPE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_ad_shimmer, parent, false);
                d0 = new ShimmerViewHolder(view);
                break;

            // The default case serves MENU_ITEM_VIEW_TYPE and also any unlisted type value.
            default:
                //normal construction
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_icos, parent, false);
                d0 = new ViewHolderIcos(view);

        }

        return d0;
    }


    /**
     * Affects only rows bound after the call; rows already on screen keep their heading until they
     * are bound again.
     */
    public void setUpcominIco(boolean upcominIco) {
        this.upcominIco = upcominIco;
    }
}
