// Stand-in for Checkout (in-app billing) Checkout: the billing session of a screen.
package org.solovyev.android.checkout;

import android.app.Activity;

public class Checkout {

    public static ActivityCheckout forActivity(Activity activity, Billing billing) {
        return new ActivityCheckout();
    }

    public void start() {
    }

    public void stop() {
    }
}
