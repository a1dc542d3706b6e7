/*
 * The activity holds one fragment at a time in content_frame and starts separate activities for
 * chat, wallet, trading, change log and settings. On first creation it picks the start section
 * from the saved preference. The portfolio is reached only through openPortfolio, both from that
 * start choice and from the menu. When the lock is on, openPortfolio shows the portfolio only
 * after the biometric prompt succeeds. Each failed check or failed prompt ends in a toast and
 * leaves the current screen in place.
 */
package com.garvarex.saul.coinmarketcap;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.hardware.biometrics.BiometricPrompt;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsFragment;
import com.garvarex.saul.coinmarketcap.Lib.fingerprint.BiometricCallback;
import com.garvarex.saul.coinmarketcap.Lib.fingerprint.BiometricCallbackV28;
import com.garvarex.saul.coinmarketcap.Lib.utils.BiometricUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.GeneralUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.allalerts.AllAlertsFragment;
import com.garvarex.saul.coinmarketcap.beam.ui.BeamFragment;
import com.garvarex.saul.coinmarketcap.bitcoinmap.view.BitcoinMapFragment;
import com.garvarex.saul.coinmarketcap.changelog.ui.ChangeLogActivity;
import com.garvarex.saul.coinmarketcap.chat.ui.ChatActivity;
import com.garvarex.saul.coinmarketcap.coinsfavourites.ui.FavouriteCoinsFragment;
import com.garvarex.saul.coinmarketcap.converter.ui.ConverterFragment;
import com.garvarex.saul.coinmarketcap.cryptocalendar.ui.CryptoCalendarFragment;
import com.garvarex.saul.coinmarketcap.cryptowallet.CryptoWalletActivity;
import com.garvarex.saul.coinmarketcap.exchanges.ui.ExchangesFragment;
import com.garvarex.saul.coinmarketcap.globaldata.ui.GlobalDataFragment;
import com.garvarex.saul.coinmarketcap.icos.ui.IcosFragment;
import com.garvarex.saul.coinmarketcap.news.ui.NewsFragment;
import com.garvarex.saul.coinmarketcap.portfolio.PortfolioCordinatorFragment;
import com.garvarex.saul.coinmarketcap.settings.ui.SettingsActivity;
import com.garvarex.saul.coinmarketcap.trading.TradingActivity;
import com.garvarex.saul.coinmarketcap.usercreation.ui.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

/**
 * The main screen: it opens on the section chosen in settings, and its menu opens every top-level
 * screen of the app. The portfolio opens behind the fingerprint when its lock is on.
 */
public class Navigation extends AppCompatActivity implements BiometricCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseApplication.setCurrentPosition(this, false);
        BaseApplication.setStatusBarGradiant(this);
        setContentView(R.layout.activity_navigation);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // On recreation the fragment manager restores the fragment that was showing, so the start
        // section is only chosen when there is no saved state.
        if (savedInstanceState == null) {
            // Indexes follow R.array.array_sections: 0 all coins, 1 favourites, 2 portfolio.
            int page = new PreferenceUtils(this).getInt(SettingsActivity.SETTINGS_PAGE_TO_DISPLAY, 0);
            // The start section goes through openPortfolio, so the fingerprint lock applies at
            // launch as well as from the menu.
            if (page == 2) {
                openPortfolio();
            } else {
                // Any value other than 1 or 2 opens all coins; for example a stored 3 shows
                // FullCoinsFragment.
                showScreen(page == 1 ? new FavouriteCoinsFragment() : new FullCoinsFragment());
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_navigation, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.nav_coins: showScreen(new FullCoinsFragment()); return true;
            case R.id.nav_favourites: showScreen(new FavouriteCoinsFragment()); return true;
            case R.id.nav_converter: showScreen(new ConverterFragment()); return true;
            case R.id.nav_news: showScreen(new NewsFragment()); return true;
            case R.id.nav_exchanges: showScreen(new ExchangesFragment()); return true;
            case R.id.nav_crypto_calendar: showScreen(new CryptoCalendarFragment()); return true;
            case R.id.nav_beam: showScreen(new BeamFragment()); return true;
            case R.id.nav_portfolio: openPortfolio(); return true;
            case R.id.nav_bitcoin_map: showScreen(new BitcoinMapFragment()); return true;
            case R.id.nav_all_alerts: showScreen(new AllAlertsFragment()); return true;
            case R.id.nav_icos: showScreen(new IcosFragment()); return true;
            case R.id.nav_global_data: showScreen(new GlobalDataFragment()); return true;
            case R.id.nav_chat:
                // Chat needs a signed-in user; with none, the login screen opens instead.
                openScreen(FirebaseAuth.getInstance().getCurrentUser() == null ? LoginActivity.class : ChatActivity.class);
                return true;
            case R.id.nav_crypto_wallet: openScreen(CryptoWalletActivity.class); return true;
            case R.id.nav_trading: openScreen(TradingActivity.class); return true;
            case R.id.nav_change_log: openScreen(ChangeLogActivity.class); return true;
            case R.id.nav_settings: openScreen(SettingsActivity.class); return true;
            default: return super.onOptionsItemSelected(item);
        }
    }

    private void showScreen(Fragment fragment) {
        // replace drops whatever fragment was in content_frame, and since no back stack entry is
        // added, Back leaves the activity rather than returning to the previous section.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    private void openScreen(Class<? extends Activity> screen) {
        startActivity(new Intent(this, screen));
    }

    /**
     * With the lock on, every biometric check must pass and the fingerprint must be recognized
     * before the portfolio shows; each failed check is reported through its callback.
     */
    private void openPortfolio() {
        // With the lock off, the success callback is called directly, so both paths reach the
        // portfolio the same way.
        if (!new PreferenceUtils(this).getBoolean(PreferenceUtils.FINGERPRINT_ENABLED, false)) {
            onAuthenticationSuccessful();
        } else if (!BiometricUtils.isSdkVersionSupported()) {
            onSdkVersionNotSupported();
        } else if (!BiometricUtils.isHardwareSupported(this)) {
            onBiometricAuthenticationNotSupported();
        } else if (!BiometricUtils.isFingerprintAvailable(this)) {
            onBiometricAuthenticationNotAvailable();
        } else if (!BiometricUtils.isPermissionGranted(this)) {
            onBiometricAuthenticationPermissionNotGranted();
        } else {
            // BiometricPrompt needs a negative button; tapping it goes to
            // onAuthenticationCancelled. The CancellationSignal is not stored, so the prompt can
            // only be ended by the user or the system.
            new BiometricPrompt.Builder(this)
                    .setTitle(getString(R.string.fingerprint_dlg_title))
                    .setNegativeButton(getString(android.R.string.cancel), getMainExecutor(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onAuthenticationCancelled();
                        }
                    })
                    .build()
                    .authenticate(new CancellationSignal(), getMainExecutor(), new BiometricCallbackV28(this));
        }
    }

    @Override
    public void onAuthenticationSuccessful() {
        // Replaces the current section with the portfolio; this is the only place the portfolio
        // fragment is created.
        showScreen(new PortfolioCordinatorFragment());
    }

    @Override
    public void onSdkVersionNotSupported() {
        GeneralUtils.showToast(this, R.string.fingerprint_sdk_not_supported);
    }

    @Override
    public void onBiometricAuthenticationNotSupported() {
        GeneralUtils.showToast(this, R.string.fingerprint_not_supported);
    }

    @Override
    public void onBiometricAuthenticationNotAvailable() {
        GeneralUtils.showToast(this, R.string.fingerprint_not_set);
    }

    @Override
    public void onBiometricAuthenticationPermissionNotGranted() {
        GeneralUtils.showToast(this, R.string.fingerprint_no_permission);
    }

    @Override
    public void onBiometricAuthenticationInternalError(String errMsg) {
        // Internal errors, failed matches, cancels, errors and help events each show the same
        // locked toast; the message text passed in by the framework is not shown.
        GeneralUtils.showToast(this, R.string.portfolio_locked);
    }

    @Override
    public void onAuthenticationFailed() {
        GeneralUtils.showToast(this, R.string.portfolio_locked);
    }

    @Override
    public void onAuthenticationCancelled() {
        GeneralUtils.showToast(this, R.string.portfolio_locked);
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        GeneralUtils.showToast(this, R.string.portfolio_locked);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        GeneralUtils.showToast(this, R.string.portfolio_locked);
    }

    /**
     * Opens the mail app on a message to the developer.
     */
    public static void sendMail(Resources resources, Activity activity) {
        // ACTION_SENDTO with a mailto URI limits the choice to apps that handle mail. The address,
        // subject and chooser title all come from string resources.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + resources.getString(R.string.contact_mail)));
        intent.putExtra(Intent.EXTRA_SUBJECT, resources.getString(R.string.app_name));
        activity.startActivity(Intent.createChooser(intent, resources.getString(R.string.send_mail)));
    }
}
