// Stand-in for the Places SDK (needs Google Play services).
package com.google.android.libraries.places.api;

import android.content.Context;

public final class Places {

    public static void initialize(Context context, String apiKey) {
    }
}
