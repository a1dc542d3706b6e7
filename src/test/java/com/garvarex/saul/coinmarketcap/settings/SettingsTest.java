/*
 * Drives the settings screen under Robolectric the way a user would. Each test opens
 * SettingsActivity through the navigation menu, clicks a row, answers the dialog that row opens,
 * and then checks the started intent, toast, dialog text, database rows or preference that
 * results. The dialog helpers act on whichever dialog was shown last, so each call must come right
 * after the click that opens its dialog. Firebase sign-in state is shared across tests and is
 * cleared after each one. The last test calls the SettingsModel restore callbacks directly, with
 * no activity.
 */
package com.garvarex.saul.coinmarketcap.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsFragment;
import com.garvarex.saul.coinmarketcap.Lib.Utils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.billing.BillingActivity;
import com.garvarex.saul.coinmarketcap.coinsfavourites.ui.FavouriteCoinsFragment;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.PortfolioCordinatorFragment;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.settings.ui.SettingsActivity;
import com.garvarex.saul.coinmarketcap.usercreation.ui.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;

public class SettingsTest extends AppTestBase {

    /**
     * Robolectric's application context; tests use it both to look up expected strings and to
     * build the databases and preferences that the activities also read.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Runs after every test so that a user created or signed in by one test (the backup tests)
     * cannot turn the no-account branch of a later test into the signed-in branch.
     */
    @After
    public void signOut() {
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Choosing item 1 in the theme dialog must restart Navigation as a new task and finish
     * Settings; the restarted Navigation must then report THEME_MATERIAL_DARK as the current
     * theme.
     */
    @Test
    public void changingTheThemeRestartsNavigationUnderIt() {
        try (ActivityController<SettingsActivity> settings = openSettings()) {
            settings.get().findViewById(R.id.tvTheme).performClick();
            clickItem(1);
            Intent restart = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(Navigation.class.getName(), restart.getComponent().getClassName());
            // The bitwise AND only requires the clear-task flag to be among the flags; other flags
            // on the intent do not fail the check.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            assertTrue(settings.get().isFinishing());
            // Navigation is built from the very intent Settings started, so it sees exactly what
            // the theme change sent.
            try (ActivityController<Navigation> navigation = Robolectric.buildActivity(Navigation.class, restart).setup()) {
                assertEquals(Utils.THEME_MATERIAL_DARK, BaseApplication.currentPosition);
            }
        }
    }

    @Test
    public void navigationStartsOnTheSectionChosenInSettings() {
        // The index in this array is also the position clicked in the section dialog. The loop
        // starts at 1, so FullCoinsFragment at index 0 is never chosen; for example, pass 2 clicks
        // item 2 and expects PortfolioCordinatorFragment.
        Class<?>[] sections = {FullCoinsFragment.class, FavouriteCoinsFragment.class, PortfolioCordinatorFragment.class};
        for (int section = 1; section < sections.length; section++) {
            try (ActivityController<SettingsActivity> settings = openSettings()) {
                settings.get().findViewById(R.id.tvSectionToShow).performClick();
                clickItem(section);
            }
            // Settings is already closed and Navigation is built with no intent, so the choice can
            // only reach it if it outlived the settings activity.
            try (ActivityController<Navigation> navigation = Robolectric.buildActivity(Navigation.class).setup()) {
                assertEquals(sections[section], screen(navigation.get()).getClass());
            }
        }
    }

    /**
     * Without the pro flag, the backup row shows the become-pro prompt, and confirming it opens
     * BillingActivity; buying there fails in this environment with the billing_failed toast and a
     * log line starting with "w: ".
     */
    @Test
    public void unpaidBackupShowsTheProPromptAndBillingStaysUnpaid() {
        try (ActivityController<SettingsActivity> settings = openSettings()) {
            settings.get().findViewById(R.id.llBackup).performClick();
            // Casts whatever dialog was shown last, so this line also fails if the backup click
            // opened no androidx AlertDialog.
            AlertDialog prompt = latestDialog();
            assertEquals(context.getString(R.string.become_pro_msg), message(prompt));
            press(prompt);
            Intent buy = shadowOf(settings.get()).getNextStartedActivity();
            assertEquals(BillingActivity.class.getName(), buy.getComponent().getClassName());
            try (ActivityController<BillingActivity> billing = Robolectric.buildActivity(BillingActivity.class, buy).setup()) {
                billing.get().findViewById(R.id.btnBuyPro).performClick();
                assertEquals(context.getString(R.string.billing_failed), ShadowToast.getTextOfLatestToast());
                assertTrue(((TextView) billing.get().findViewById(R.id.tvBillingLog)).getText().toString().startsWith("w: "));
                assertFalse(android.pda.kitkat());
            }
        }
    }

    /**
     * Full round trip: marks the user pro, creates and signs in a Firebase user, seeds one
     * favourite, one alert and one portfolio entry, backs them up, wipes all three tables,
     * restores, and compares the restored values with the seeds.
     */
    @Test
    public void paidBackupThenRestoreBringsBackFavouritesAlertsAndPortfolio() throws Exception {
        // Must be set before Settings opens, so that the backup row takes the paid path instead of
        // showing the pro prompt.
        new PreferenceUtils(context).setBoolean(PreferenceUtils.BILLING_IS_PRO, true);
        FirebaseAuth auth = FirebaseAuth.getInstance();
        auth.createUserWithEmailAndPassword("backup@example.com", "secret1").getResult().getUser().sendEmailVerification();
        auth.signInWithEmailAndPassword("backup@example.com", "secret1");
        FavCoinsDB favCoinsDB = new FavCoinsDB(context);
        AlertsDB alertsDB = new AlertsDB(context);
        PortfolioDB portfolioDB = new PortfolioDB(context);
        favCoinsDB.saveNewCoin("eth-ethereum");
        AlertsEntity alert = new AlertsEntity("ETH/USD", "3000", "2000", "eth-ethereum", "USD", true, true, "2500");
        alert.setExchange(new CryptoComparePairs());
        alertsDB.saveNewAlert(alert);
        PortfolioEntity fiat = new PortfolioEntity();
        fiat.setCoinId("eth-ethereum");
        fiat.setQuantity("2");
        fiat.setBuy(true);
        portfolioDB.saveNewFiat(fiat);

        try (ActivityController<SettingsActivity> settings = openSettings()) {
            settings.get().findViewById(R.id.llBackup).performClick();
            press(latestDialog());
            assertEquals(context.getString(R.string.backup_done), ShadowToast.getTextOfLatestToast());
        }
        // Emptying all three tables means the assertions at the end can pass only with rows that
        // the restore wrote back.
        favCoinsDB.deleteAll();
        alertsDB.deleteAll();
        portfolioDB.deleteAll();

        try (ActivityController<SettingsActivity> settings = openSettings()) {
            TextView backupAction = settings.get().findViewById(R.id.tvBackupAction);
            // On this second opening the backup row's label changes to backup_detected_action,
            // which shows that the backup saved above is found for the signed-in user.
            assertEquals(context.getString(R.string.backup_detected_action), backupAction.getText().toString());
            settings.get().findViewById(R.id.llBackup).performClick();
            // Item 0 of the list shown by the backup row is picked, and the confirmation that
            // follows is accepted.
            clickItem(0);
            press(latestDialog());
            View progress = settings.get().findViewById(R.id.cvProgress);
            // Waiting first for the progress card to appear, and only then for it to hide, keeps
            // the second wait from passing at once before the restore has even started.
            idleUntil(() -> progress.getVisibility() == View.VISIBLE);
            idleUntil(() -> progress.getVisibility() == View.GONE);
        }
        assertEquals(Collections.singletonList("eth-ethereum"), favCoinsDB.getAllFavCoins());
        // The alert and portfolio checks read only the first row, so they assume the restore wrote
        // back at least the single seeded row.
        AlertsEntity restored = alertsDB.getAllAlertDetailsFirebase().get(0);
        assertEquals("3000", restored.getPriceAbove());
        assertTrue(restored.isActive());
        PortfolioEntity holding = portfolioDB.getAllTransactionsFirebase().get(0);
        assertEquals("2", holding.getQuantity());
        assertTrue(holding.isBuy());
    }

    @Test
    public void maintenanceReportsACoinMissingFromTheApi() throws Exception {
        FavCoinsDB favCoinsDB = new FavCoinsDB(context);
        // "bitcoin" is a favourite id that maintenance must convert, and "gone-coin" one it must
        // report as missing; the end state expects only "btc-bitcoin".
        favCoinsDB.saveNewCoin("bitcoin");
        favCoinsDB.saveNewCoin("gone-coin");
        try (ActivityController<SettingsActivity> settings = openSettings()) {
            settings.get().findViewById(R.id.llMaintenance).performClick();
            press(latestDialog());
            // The progress view is looked up again on each poll instead of being held in a local
            // variable.
            idleUntil(() -> settings.get().findViewById(R.id.cvProgress).getVisibility() == View.GONE);
            // The result dialog's message must be maintenance_mising_msg formatted with the
            // dropped id "gone-coin".
            assertEquals(context.getString(R.string.maintenance_mising_msg, "gone-coin"), message(latestDialog()));
        }
        assertEquals(Collections.singletonList("btc-bitcoin"), favCoinsDB.getAllFavCoins());
        // The default passed here is false, so this check passes only if maintenance actually
        // wrote the flag as true.
        assertTrue(new PreferenceUtils(context).getBoolean(PreferenceUtils.ALREADY_CHANGED_TO_COINPAPRIKA, false));
    }

    /**
     * Two phases. With no user at all, the backup row opens LoginActivity. Then, with a user
     * created but not verified, the user row shows email_not_verified and its click opens
     * LoginActivity too.
     */
    @Test
    public void paidUserWithoutAccountOrVerifiedEmailIsSentToLogin() {
        new PreferenceUtils(context).setBoolean(PreferenceUtils.BILLING_IS_PRO, true);
        try (ActivityController<SettingsActivity> settings = openSettings()) {
            settings.get().findViewById(R.id.llBackup).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        }
        // Unlike the backup test, no verification email is sent and no explicit sign-in is made; a
        // successful Firebase account creation signs the new user in, which is what makes the
        // unverified label appear.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword("unverified@example.com", "secret1");
        try (ActivityController<SettingsActivity> settings = openSettings()) {
            TextView userAction = settings.get().findViewById(R.id.tvUserEmailAction);
            assertEquals(context.getString(R.string.email_not_verified), userAction.getText().toString());
            settings.get().findViewById(R.id.llUser).performClick();
            assertEquals(LoginActivity.class.getName(), shadowOf(settings.get()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * Feeds empty favourite and portfolio lists to the model: the existing local favourite must
     * survive, and the finish callback (the fourth constructor argument) must still run.
     */
    @Test
    public void emptyBackupListsLeaveLocalDataAndStillFinishTheRestore() {
        FavCoinsDB favCoinsDB = new FavCoinsDB(context);
        favCoinsDB.saveNewCoin("btc-bitcoin");
        // A one-element array lets the lambda set the flag, because Java lambdas can only capture
        // effectively final locals.
        boolean[] finished = {false};
        SettingsModel model = new SettingsModel(favCoinsDB, new AlertsDB(context), new PortfolioDB(context), () -> finished[0] = true);
        model.onFavouriteCoinsRestored(new ArrayList<>());
        model.onPortfolioRestored(new ArrayList<>());
        assertEquals(Collections.singletonList("btc-bitcoin"), favCoinsDB.getAllFavCoins());
        assertTrue(finished[0]);
    }

    /**
     * Opens Navigation through the settings menu item and builds SettingsActivity from the intent
     * Navigation started. The Navigation controller is closed before returning, while the caller
     * owns the returned controller and must close it.
     */
    private ActivityController<SettingsActivity> openSettings() {
        try (ActivityController<Navigation> navigation = openFromMenu(R.id.nav_settings)) {
            Intent intent = shadowOf(navigation.get()).getNextStartedActivity();
            return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
        }
    }

    private static AlertDialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return (AlertDialog) dialog;
    }

    /**
     * Clicks the positive button and then drains the main looper, so that posted work (started
     * activities, toasts, the next dialog) has happened before the caller asserts.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a row of the latest dialog's list with a null view and an id equal to the position.
     * Unlike press, it does not idle the looper afterwards.
     */
    private static void clickItem(int position) {
        latestDialog().getListView().performItemClick(null, position, position);
    }

    /**
     * Reads the dialog's standard message view, so it only suits dialogs built with a message
     * rather than a list.
     */
    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
