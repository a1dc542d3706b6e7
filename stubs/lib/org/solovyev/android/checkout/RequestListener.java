// Stand-in for Checkout (in-app billing) RequestListener: the answer to a billing request.
package org.solovyev.android.checkout;

public interface RequestListener<R> {
    void onSuccess(R result);

    void onError(int response, Exception e);
}
