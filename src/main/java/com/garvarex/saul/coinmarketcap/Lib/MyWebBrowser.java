/*
 * Opens web pages in a Custom Tab whose toolbar color is fixed when the object is constructed.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import com.garvarex.saul.coinmarketcap.BaseApplication;

public class MyWebBrowser {
    private CustomTabsIntent customTabsIntent;

    public MyWebBrowser() {

        CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
        builder.setToolbarColor(getColor());

        buildBrowser(builder);
    }

    private void buildBrowser(CustomTabsIntent.Builder builder) {
        customTabsIntent = builder.build();
    }

    private int getColor() {
        int color;
        // Reads the app-wide currentPosition once: 0 gives 0xFF0277BD and any other value
        // 0xFF212121, both fully opaque ARGB colors, so a later change needs a new MyWebBrowser.
        if (BaseApplication.currentPosition == 0) {
            color = 0xFF0277BD;
        } else {
            color = 0xFF212121;
        }

        return color;
    }

    public void startBrowser(Context context, String url) {
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
