/*
 * Reports connectivity by asking the ConnectivityManager for the active network and checking that
 * it is connected; the second constructor takes the manager directly, so a caller can supply its
 * own.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class InternetUtils {

    private final ConnectivityManager connectivityManager;

    public InternetUtils(Context context) {
        this((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }

    public InternetUtils(ConnectivityManager connectivityManager) {
        this.connectivityManager = connectivityManager;
    }

    public boolean isNetworkAvailable() {
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline here.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
