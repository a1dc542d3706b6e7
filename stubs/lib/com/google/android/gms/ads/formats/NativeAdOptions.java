// Stand-in for Google Mobile Ads NativeAdOptions: options for native ads that never load.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    public static final class Builder {

        public Builder setAdChoicesPlacement(int adChoicesPlacement) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
