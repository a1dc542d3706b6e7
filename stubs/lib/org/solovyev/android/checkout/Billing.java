// Stand-in for Checkout (in-app billing) Billing: no store can be reached, so it only holds the
// logger its checkouts write to.
package org.solovyev.android.checkout;

import android.content.Context;

public class Billing {

    static Logger logger;

    public abstract static class DefaultConfiguration {
        public abstract String getPublicKey();
    }

    public Billing(Context context, DefaultConfiguration configuration) {
    }

    public static void setLogger(Logger newLogger) {
        logger = newLogger;
    }
}
