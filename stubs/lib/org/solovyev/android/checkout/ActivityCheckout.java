// Stand-in for Checkout (in-app billing) ActivityCheckout: a purchase flow always ends unpaid,
// billing being unavailable without a store.
package org.solovyev.android.checkout;

public class ActivityCheckout extends Checkout {

    private static final int BILLING_UNAVAILABLE = 3;

    public void startPurchaseFlow(String product, String sku, String payload, RequestListener<Purchase> listener) {
        if (Billing.logger != null) {
            Billing.logger.w("Checkout", "Billing is unavailable: no store to buy " + sku + " from");
        }
        listener.onError(BILLING_UNAVAILABLE, new Exception("Billing unavailable"));
    }
}
