package com.garvarex.saul.coinmarketcap.CoinDetails.UI;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The coin details screen.
 */
public class CoinsDetailsActivity extends AppCompatActivity {

    /**
     * The current UTC date and time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getUTCdatetimeAsString() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(new Date());
    }
}
