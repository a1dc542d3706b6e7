package com.garvarex.saul.coinmarketcap.billing;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The pro version's purchase screen, opened from AddAlertActivity.
 */
public class BillingActivity extends AppCompatActivity {
}
