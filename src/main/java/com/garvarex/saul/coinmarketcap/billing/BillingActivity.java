/*
 * Sells the pro version through the Checkout library. onCreate sends billing log messages to a
 * text view on screen, then builds an ActivityCheckout for this activity and starts it. The buy
 * button opens the in-app purchase flow for the "pro_version" product. On success the pro flag is
 * saved as true in preferences and the screen closes. On error a toast shows and the screen stays
 * open for another try. onDestroy stops the checkout that onCreate started.
 */
package com.garvarex.saul.coinmarketcap.billing;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.billing.billingservice.BillingLogger;

import org.solovyev.android.checkout.ActivityCheckout;
import org.solovyev.android.checkout.Billing;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;

/**
 * Sells the pro version through Checkout. Only a successful purchase records it, under
 * PreferenceUtils.BILLING_IS_PRO, which android.pda.kitkat() reads.
 */
public class BillingActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String SKU_PRO_VERSION = "pro_version";

    private ActivityCheckout checkout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, true);
        setContentView(R.layout.activity_billing);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Billing messages from this screen are written into the tvBillingLog text view.
        Billing.setLogger(new BillingLogger((TextView) findViewById(R.id.tvBillingLog)));
        checkout = Checkout.forActivity(this, new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                // No store key in this build.
                return "";
            }
        }));
        // start must run before onClick can call startPurchaseFlow, and the matching stop is in
        // onDestroy.
        checkout.start();
        findViewById(R.id.btnBuyPro).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The product type is IN_APP and the SKU is the constant above. The listener below
        // receives the single outcome of the flow.
        checkout.startPurchaseFlow(ProductTypes.IN_APP, SKU_PRO_VERSION, null, new RequestListener<Purchase>() {
            @Override
            public void onSuccess(Purchase purchase) {
                // The flag is written only here, so a failed flow leaves any earlier stored value
                // unchanged.
                new PreferenceUtils(BillingActivity.this).setBoolean(PreferenceUtils.BILLING_IS_PRO, true);
                GeneralUtils.showToast(BillingActivity.this, R.string.billing_pro_unlocked);
                finish();
            }

            @Override
            public void onError(int response, Exception e) {
                // The response code and exception are not read; every error gives the same toast.
                GeneralUtils.showToast(BillingActivity.this, R.string.billing_failed);
            }
        });
    }

    @Override
    protected void onDestroy() {
        checkout.stop();
        super.onDestroy();
    }
}
