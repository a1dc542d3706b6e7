// Stand-in for Checkout (in-app billing) ProductTypes: the product kinds a store sells.
package org.solovyev.android.checkout;

public final class ProductTypes {
    public static final String IN_APP = "inapp";

    private ProductTypes() {
    }
}
