/*
 * Builds image URLs for coins and currencies and loads images into ImageViews with Glide. A coin
 * URL joins a remote-config prefix with a coin id that ChartModel converts first and
 * getCorrectIdImage then remaps. Each loader shows a placeholder while loading and the same
 * drawable on error.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartModel;
import com.garvarex.saul.coinmarketcap.Lib.GlideApp;
import com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb.MyRemoteConfig;
import com.garvarex.saul.coinmarketcap.R;

public class ImageUtils {

    public static String createCoinImageUrl(String name) {
        // If the converted id is "nano", the end of the URL becomes
        // "raiblocks.png:resizebox?100x100". Ids without a mapping pass through unchanged.
        return MyRemoteConfig.getIconlink() + ImageUtils.getCorrectIdImage(ChartModel.fromCoinPaToCoinMarket(name)) + ".png:resizebox?100x100";
    }

    public static String createCurrencyImageUrl(String currency) {

        // Uses the first two letters of the code as the flag code, so "EUR" gives "EU". A string
        // shorter than two characters throws StringIndexOutOfBoundsException.
        String code = currency.substring(0,2);

        String urlCurrencyLogo = "https://www.countryflags.io/" + code + "/flat/64.png";

        return urlCurrencyLogo;

    }

    // maps coin ids whose icon is stored under a different id
    private static String getCorrectIdImage(String id) {
        // A null id throws NullPointerException, because a Java switch on a String calls hashCode
        // on it.
        switch (id) {
            case "raiden-network-token":
                return "raiden-network";

            case "oyster":
                return "oyster-pearl";

            case "nano":
                return "raiblocks";

            case "red-pulse":
                return "red-pulse-token";

            case "dav-coin":
                return "dav-network";

            case "paxos-standard-token":
                return "paxos";

            case "trueusd":
                return "true-usd";

            case "enigma":
                return "enigma-project";

            case "kucoin-shares":
                return "kucoin";

            case "crypto-com":
                return "monaco";

            case "xyo":
                return "xyo-network";

            case "deviantcoin":
                return "deviant-coin";

            case "tael":
                return "wabi";

            case "leo-token":
                return "bitfinex-leo-token";

            case "bittorrent":
                return "bittorrent-token";

            case "crypto-com-chain":
                return "crypto-com-chain-token";

            case "nash-exchange":
                return "nash";

            case "celsius":
                return "celsius-network";

            default:
                return id;
        }
    }

    public static void useGlide(ImageView imageView, String url) {
        GlideApp.with(imageView)
                .load(url)
                .placeholder(R.drawable.ic_menu_question)
                .error(R.drawable.ic_menu_question)
                .into(imageView);
    }

    public static void useGlideCenter(ImageView imageView, String url) {
        // Requests the view's current width and height, which are still 0 if the view has not been
        // laid out yet. The center crop runs before the 30-pixel corner rounding, so the corners
        // are cut from the already cropped image.
        GlideApp.with(imageView)
                .load(url)
                .override(imageView.getWidth(), imageView.getHeight())
                .transforms(new CenterCrop(), new RoundedCorners(30))
                .placeholder(R.drawable.ic_menu_news)
                .error(R.drawable.ic_menu_news)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    public static void useGlideCustom(ImageView imageView, String url) {
        // Applies fit-center only where that transformation can be applied, then cross-fades in
        // from the news placeholder.
        GlideApp.with(imageView)
                .load(url)
                .optionalFitCenter()
                .placeholder(R.drawable.ic_menu_news)
                .error(R.drawable.ic_menu_news)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(imageView);
    }

    /**
     * Loads a drawable resource id instead of a URL, with the same question-mark placeholder and
     * error image as the URL overload.
     */
    public static void useGlide(ImageView imageView, int resId) {
        GlideApp.with(imageView)
                .load(resId)
                .placeholder(R.drawable.ic_menu_question)
                .error(R.drawable.ic_menu_question)
                .into(imageView);
    }
}
