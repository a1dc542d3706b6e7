package com.garvarex.saul.coinmarketcap.Lib.remoteconfigfb;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Static access to the remote config values the app reads. Each key has its default here.
 */
public class MyRemoteConfig {

    private static final String CHAT_AVAILABLE = "chat_available";
    private static final String CHAT_UNAVAILABILITY_TITLE = "chat_unavailability_title";
    private static final String CHAT_UNAVAILABILITY_MSG = "chat_unavailability_msg";
    private static final String CHAT_SIZE = "chat_size";
    private static final String SHOW_NATIVE_AD = "show_native_ad";
    private static final String COINTELEGRAPH_COLUMN = "cointelegraph_column";
    private static final String ICON_LINK = "icon_link";
    private static final String NEW_CHARTS_LINK = "new_charts_link";

    private static final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    static {
        Map<String, Object> defaults = new HashMap<>();
        defaults.put(CHAT_AVAILABLE, true);
        defaults.put(CHAT_UNAVAILABILITY_TITLE, "Chat unavailable");
        defaults.put(CHAT_UNAVAILABILITY_MSG, "The chat is not available right now. Please try again later.");
        defaults.put(CHAT_SIZE, 100);
        defaults.put(SHOW_NATIVE_AD, false);
        defaults.put(COINTELEGRAPH_COLUMN, "col");
        defaults.put(ICON_LINK, "https://s2.coinmarketcap.com/static/img/coins/");
        defaults.put(NEW_CHARTS_LINK, "https://graphs2.coinmarketcap.com/");
        remoteConfig.setDefaultsAsync(defaults);
    }

    public static boolean isChatAvailable() {
        return remoteConfig.getBoolean(CHAT_AVAILABLE);
    }

    public static String getChatUnavailabilityTitle() {
        return remoteConfig.getString(CHAT_UNAVAILABILITY_TITLE);
    }

    public static String getChatUnavailabilityMsg() {
        return remoteConfig.getString(CHAT_UNAVAILABILITY_MSG);
    }

    /**
     * Largest member count at which new chat users are still allowed.
     */
    public static long chatSize() {
        return remoteConfig.getLong(CHAT_SIZE);
    }

    public static boolean showNativeAd() {
        return remoteConfig.getBoolean(SHOW_NATIVE_AD);
    }

    /**
     * Class name of the news columns on the CoinTelegraph front page.
     */
    public static String getCointelegraphColumn() {
        return remoteConfig.getString(COINTELEGRAPH_COLUMN);
    }

    /**
     * Base URL of the coin icons; the coin id and ".png..." follow.
     */
    public static String getIconlink() {
        return remoteConfig.getString(ICON_LINK);
    }

    /**
     * Base URL of the global market cap history.
     */
    public static String getNewChartsLink() {
        return remoteConfig.getString(NEW_CHARTS_LINK);
    }
}
