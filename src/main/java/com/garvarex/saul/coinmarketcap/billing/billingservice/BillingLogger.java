/*
 * Writes messages logged under the Checkout tag into a TextView, one per line, each prefixed by a
 * one-letter priority; messages under any other tag are dropped.
 */
package com.garvarex.saul.coinmarketcap.billing.billingservice;

import android.widget.TextView;

import org.solovyev.android.checkout.Logger;

public class BillingLogger implements Logger {
    private final TextView mView;

    public BillingLogger(TextView view) {
        mView = view;
    }

    /**
     * Every level method funnels here, and tag must be non-null because equals is called on it.
     * Example: after d("Checkout","a") and e("Checkout","b",ex), the view reads "d: a", then "e:
     * b", then ex's message, each on its own line.
     */
    private void log(String priority, String tag, String msg, Throwable tr) {
        if (!tag.equals("Checkout")) {
            return;
        }
        // start a new line if the TextView is not empty
        final boolean empty = (mView.getText().length() == 0);
        if (!empty) {
            mView.append("\n");
        }
        mView.append(priority + ": " + msg);
        if (tr != null) {
            mView.append("\n");
            mView.append(tr.getMessage());
        }
    }

    public void v(String tag, String msg) { log("v", tag, msg, null); }
    public void v(String tag, String msg, Throwable tr) { log("v", tag, msg, tr); }
    @Override
    public void d(String tag, String msg) { log("d", tag, msg, null); }
    public void d(String tag, String msg, Throwable tr) { log("d", tag, msg, tr);}
    public void i(String tag, String msg) { log("i", tag, msg, null); }
    public void i(String tag, String msg, Throwable tr) { log("i", tag, msg, tr);}
    @Override
    public void w(String tag, String msg) { log("w", tag, msg, null); }
    public void w(String tag, String msg, Throwable tr) { log("w", tag, msg, tr);}
    @Override
    public void e(String tag, String msg) { log("e", tag, msg, null); }
    @Override
    public void e(String tag, String msg, Throwable tr) { log("e", tag, msg, tr);}
}
