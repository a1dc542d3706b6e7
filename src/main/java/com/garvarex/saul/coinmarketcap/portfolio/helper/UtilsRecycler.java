package com.garvarex.saul.coinmarketcap.portfolio.helper;

import android.content.res.Resources;

/**
 * Size conversions for drawing under the swiped rows.
 */
public class UtilsRecycler {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
