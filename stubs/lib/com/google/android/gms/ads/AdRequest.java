// Stand-in for Google Mobile Ads AdRequest: a request that no ad server ever answers with an ad.
package com.google.android.gms.ads;

import android.os.Bundle;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Bundle networkExtras;

    private AdRequest(Bundle networkExtras) {
        this.networkExtras = networkExtras;
    }

    public static final class Builder {
        private final Bundle networkExtras = new Bundle();

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.putBundle(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(networkExtras);
        }
    }
}
