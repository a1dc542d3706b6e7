// Stand-in for Checkout (in-app billing) Purchase: a completed purchase (the stand-in makes none).
package org.solovyev.android.checkout;

public class Purchase {
}
