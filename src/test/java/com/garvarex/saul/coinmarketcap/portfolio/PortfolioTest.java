/*
 * Exercises the portfolio feature end to end under Robolectric. Trades and fiat entries are
 * entered through the real search and transaction screens; then the list, totals, profit figures,
 * sorting, swipe-to-delete and the fingerprint lock are checked against what the screens show and
 * what PortfolioDB stores. Most tests call skipMaintenance first, so the dialog raised on first
 * opening the portfolio stays away; the first test dismisses that dialog instead. save fills a
 * transaction form and requires RESULT_OK, and nav.pause().resume() after saving makes the
 * portfolio reload from the database. Expected totals assume a BTC price of 42,000 USD.
 */
package com.garvarex.saul.coinmarketcap.portfolio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.PortfolioDB;
import com.garvarex.saul.coinmarketcap.portfolio.PortfolioCordinatorFragment;
import com.garvarex.saul.coinmarketcap.portfolio.addfiatactivity.ui.AddFiatActivity;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.AddTransactionModel;
import com.garvarex.saul.coinmarketcap.portfolio.addtransactionactivity.ui.AddTransactionActivity;
import com.garvarex.saul.coinmarketcap.portfolio.entity.PortfolioEntity;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliodetailsactivity.ui.PorfolioDetailsActivity;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.PortfolioPresenter;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.events.PortfolioEvent;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui.PortfolioView;
import com.garvarex.saul.coinmarketcap.portfolio.portfoliofragment.ui.PortofolioFragment;
import com.garvarex.saul.coinmarketcap.portfolio.searchactivity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

public class PortfolioTest extends AppTestBase {

    /**
     * Application context shared by the helpers that open PortfolioDB and PreferenceUtils
     * directly.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void transactionAddedThroughTheScreensShowsWithItsStandInValueAndOpensItsDetails() throws Exception {
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            idleUntil(() -> ShadowDialog.getLatestDialog() != null); // the first open updates the saved coin ids
            ShadowDialog.getLatestDialog().dismiss();
            try (ActivityController<SearchActivity> search = openSearch(nav)) {
                RecyclerView rv = search.get().findViewById(R.id.rvSearchView);
                // Picking a coin starts the transaction screen for a result; that intent is
                // replayed into a real AddTransactionActivity.
                rowOf(rv, "BTC").performClick();
                Intent add = shadowOf(search.get()).getNextStartedActivityForResult().intent;
                // No price is typed, so the trade is recorded at the current price: 0.5 BTC at
                // 42,000 gives 21,000 USD.
                save(Robolectric.buildActivity(AddTransactionActivity.class, add).setup(), R.id.rbBuy, "0.5", null);
            }
            // Pausing and resuming reloads the portfolio, which picks up the trade saved by the
            // closed screen.
            nav.pause().resume();
            TextView total = nav.get().findViewById(R.id.tvTotalHoldings);
            idleUntil(() -> total.getText().toString().equals("21,000 USD")); // 0.5 x the stand-in's 42,000
            RecyclerView rows = nav.get().findViewById(R.id.rvPortfolio);
            assertEquals("BTC/USD", text(rows.getChildAt(0), R.id.tvPair));
            assertEquals("$21,000", text(rows.getChildAt(0), R.id.tvHoldingsValue));

            rows.getChildAt(0).performClick();
            Intent details = shadowOf(nav.get()).getNextStartedActivity();
            try (ActivityController<PorfolioDetailsActivity> detailsScreen = Robolectric.buildActivity(PorfolioDetailsActivity.class, details).setup()) {
                ListView list = detailsScreen.get().findViewById(R.id.lvTransactions);
                assertEquals(1, list.getCount());
                // startsWith keeps any trailing text of the entry, such as its date, out of the
                // comparison.
                assertTrue(list.getItemAtPosition(0).toString().startsWith("Buy 0.5 BTC at 42000.0 USD on Kraken"));
            }
        }
    }

    @Test
    public void fiatAddedThroughTheScreensShows() throws Exception {
        skipMaintenance();
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio); ActivityController<SearchActivity> search = openSearch(nav)) {
            search.get().onQueryTextChange("");
            rowOf(search.get().findViewById(R.id.rvSearchView), "FIAT").performClick();
            // Unlike a coin row, the FIAT row starts AddFiatActivity with a plain start, not for a
            // result.
            Intent fiat = shadowOf(search.get()).getNextStartedActivity();
            // For fiat the quantity is the amount itself: 500 shows as $500, and the pair is the
            // currency alone.
            save(Robolectric.buildActivity(AddFiatActivity.class, fiat).setup(), R.id.rbBuy, "500", null);
            nav.pause().resume();
            RecyclerView rows = nav.get().findViewById(R.id.rvPortfolio);
            idleUntil(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tvHoldingsValue).equals("$500"));
            assertEquals("USD", text(rows.getChildAt(0), R.id.tvPair));
        }
    }

    @Test
    public void totalsAndProfitCountBuysAndSellsAtTheStandInPrice() throws Exception {
        skipMaintenance();
        trade(R.id.rbBuy, "1", "40000");
        // Sells half of the 1 BTC bought at 40,000, at 44,000, which brings in 22,000.
        trade(R.id.rbSell, "0.5", "44000");
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            TextView total = nav.get().findViewById(R.id.tvTotalHoldings);
            idleUntil(() -> total.getText().toString().equals("21,000 USD"));
        }
        // cost -40,000 + 22,000 received = -18,000; holdings 0.5 x 42,000 = 21,000
        PortfolioEntity global = new PortfolioDB(context).getGlobalPorta("global");
        // Profit is holdings minus net cost: 21,000 - 18,000 = 3,000.
        assertEquals(3000, Double.parseDouble(global.getProfits()), 1e-6);
        // The percent change is profit over net cost: 100 x 3,000 / 18,000 ≈ 16.67.
        assertEquals(100.0 * 3000 / 18000, Double.parseDouble(global.getProfitsChange()), 1e-6);
        // With only BTC held, the first summary row is the BTC holding, left with 1 - 0.5 = 0.5
        // coins and the same 3,000 profit.
        PortfolioEntity btc = new PortfolioDB(context).getAllResumens().get(0);
        assertEquals(0.5, Double.parseDouble(btc.getQuantity()), 1e-9);
        assertEquals(3000, Double.parseDouble(btc.getProfits()), 1e-6);
    }

    @Test
    public void totalShownInBtcStaysInBtcWhenThePortfolioReloads() throws Exception {
        skipMaintenance();
        trade(R.id.rbBuy, "1", "40000");
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            TextView total = nav.get().findViewById(R.id.tvTotalHoldings);
            // A 1 BTC buy shows at the current price of 42,000, not at the 40,000 paid.
            idleUntil(() -> total.getText().toString().equals("42,000 USD"));
            // Tapping the total switches its unit to BTC.
            total.performClick();
            assertTrue(total.getText().toString().endsWith(" BTC"));
            // The reload must keep the BTC unit rather than resetting the total to USD.
            nav.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(total.getText().toString().endsWith(" BTC"));
        }
    }

    @Test
    public void deletingOneOfTwoDeductionsFromAHoldingCountsTheOtherOnce() {
        trade(R.id.rbBuy, "1", "40000");
        AddTransactionModel model = new AddTransactionModel(new PortfolioDB(context));
        // Two deductions of 0.1 and 0.2 BTC come off the 1 BTC holding; after the first is deleted
        // the holding must be 1 - 0.2 = 0.8, not 0.7 or a doubled 1 - 0.4 = 0.6.
        int first = model.saveDeductAddOperation(deduction("0.1"));
        model.saveDeductAddOperation(deduction("0.2"));
        model.deleteDeductAddById(first);
        assertEquals(0.8, Double.parseDouble(new PortfolioDB(context).getAllResumens().get(0).getQuantity()), 1e-9);
    }

    @Test
    public void sortingByEachKeyAndBackToTheOrderAsAdded() {
        ArrayList<String> shown = new ArrayList<>();
        // The view records only the pair order of each update, so every onSort call can be checked
        // with one list comparison.
        PortfolioPresenter presenter = new PortfolioPresenter(new PortfolioView() {
            public void showLoading(boolean show) { }
            public void showMsg(int resId) { }
            public void updatePortfolioRecycler(ArrayList<PortfolioEntity> items) {
                shown.clear();
                for (PortfolioEntity e : items) {
                    shown.add(e.getPair());
                }
            }
            public void updateGlobalResumen(PortfolioEntity global) { }
            public void onRequestedSortingPos(int id) { }
        }, null, new PortfolioDB(context), new PreferenceUtils(context));
        // onCreate comes before the post so that the presenter receives the event; onDestroy at
        // the end pairs with it.
        presenter.onCreate();
        PortfolioEvent event = new PortfolioEvent();
        // Event type 2 delivers the holdings array to the presenter in the order eth, BTC, XRP.
        event.setEventType(2);
        event.setPortaArray(new ArrayList<>(Arrays.asList(holding("eth/USD", "30", "5", "50"),
                holding("BTC/USD", "10", "-2", "-20"), holding("XRP/USD", "20", "1", "10"))));
        GreenRobotEventBus.getInstance().post(event);
        // Key 1 sorts by pair name ignoring case, descending, giving XRP, eth, BTC; plain
        // character order would put the lower-case eth first.
        presenter.onSort(1);
        assertEquals(Arrays.asList("XRP/USD", "eth/USD", "BTC/USD"), shown);
        // Key 6 puts the smallest value first and key 3 the largest; holdings (10, 20, 30),
        // profits (-2, 1, 5) and change (-20, 10, 50) all rank BTC < XRP < eth here, so these
        // checks do not tell which numeric field each key reads.
        presenter.onSort(6);
        assertEquals(Arrays.asList("BTC/USD", "XRP/USD", "eth/USD"), shown);
        presenter.onSort(3);
        assertEquals(Arrays.asList("eth/USD", "XRP/USD", "BTC/USD"), shown);
        presenter.onSort(8);
        assertEquals(Arrays.asList("BTC/USD", "XRP/USD", "eth/USD"), shown);
        // Key 0 restores the order the event delivered, and it is saved as the sorting preference.
        presenter.onSort(0);
        assertEquals(Arrays.asList("eth/USD", "BTC/USD", "XRP/USD"), shown);
        assertEquals(0, new PreferenceUtils(context).getInt("portfolio_sorting_pos", -1));
        presenter.onDestroy();
    }

    @Test
    public void swipingAHoldingAwayDeletesItOnlyWhenConfirmed() throws Exception {
        skipMaintenance();
        trade(R.id.rbBuy, "1", "40000");
        // A fiat entry saved from a screen started without an intent gives a second holding.
        save(Robolectric.buildActivity(AddFiatActivity.class).setup(), R.id.rbBuy, "500", null);
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            RecyclerView rows = nav.get().findViewById(R.id.rvPortfolio);
            idleUntil(() -> rows.getChildCount() == 2);
            // Dismissing row 0 asks for confirmation; the negative button keeps both holdings in
            // the database.
            portfolio(nav).onItemDismiss(0);
            clickDialogButton(AlertDialog.BUTTON_NEGATIVE);
            assertEquals(2, new PortfolioDB(context).getAllResumens().size());
            portfolio(nav).onItemDismiss(0);
            // Confirming removes the BTC holding and all its transactions, leaving only the USD
            // fiat row.
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
            idleUntil(() -> rows.getChildCount() == 1 && text(rows.getChildAt(0), R.id.tvPair).equals("USD"));
            assertEquals(1, new PortfolioDB(context).getAllResumens().size());
            assertTrue(new PortfolioDB(context).getTransactionsByPair("BTC/USD", "btc-bitcoin").isEmpty());
        }
    }

    @Test
    public void fingerprintLockIsOfferedOnlyWithHardwareAndAFingerprint() throws Exception {
        skipMaintenance();
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            // Without fingerprint hardware, opening the portfolio raises no offer dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }
        // The feature flag, detected hardware, one enrolled fingerprint and the permission are all
        // set before the next open, and all are needed for the offer to appear.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setDefaultFingerprints(1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            // Accepting the offer enables the lock and turns off further offers.
            clickDialogButton(AlertDialog.BUTTON_POSITIVE);
            PreferenceUtils preferences = new PreferenceUtils(context);
            assertTrue(preferences.getBoolean("fingerprint_enabled", false));
            assertFalse(preferences.getBoolean("show_dialog_fingerprint", true));
        }

        // Locked: the portfolio shows only once the prompt's callback reports a recognized finger.
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            // While locked, the content frame holds something other than the portfolio
            // coordinator.
            assertFalse(screen(nav.get()) instanceof PortfolioCordinatorFragment);
            ShadowBiometricPrompt.failCurrentSessionOnce();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(context.getString(R.string.portfolio_locked), ShadowToast.getTextOfLatestToast());
            assertFalse(screen(nav.get()) instanceof PortfolioCordinatorFragment);
            ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(screen(nav.get()) instanceof PortfolioCordinatorFragment);
        }
        // A failed check is reported before any prompt, and the portfolio stays closed.
        fingerprints.setDefaultFingerprints(0);
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_portfolio)) {
            // With no enrolled fingerprint, a toast explains why and the portfolio is not shown.
            assertEquals(context.getString(R.string.fingerprint_not_set), ShadowToast.getTextOfLatestToast());
            assertFalse(screen(nav.get()) instanceof PortfolioCordinatorFragment);
        }
    }

    /**
     * Opens the search screen from the add-transaction menu item by replaying the started intent,
     * then waits until the coin list has items.
     */
    private ActivityController<SearchActivity> openSearch(ActivityController<Navigation> nav) throws Exception {
        shadowOf(nav.get()).clickMenuItem(R.id.action_add_transaction);
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                shadowOf(nav.get()).getNextStartedActivity()).setup();
        RecyclerView rv = search.get().findViewById(R.id.rvSearchView);
        idleUntil(() -> rv.getAdapter().getItemCount() > 0);
        return search;
    }

    /**
     * The portfolio list fragment is a child of the fragment in content_frame, found by its
     * "portfolio" tag.
     */
    private static PortofolioFragment portfolio(ActivityController<Navigation> nav) {
        return (PortofolioFragment) nav.get().getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getChildFragmentManager().findFragmentByTag("portfolio");
    }

    /** A new trade of the BTC/USD holding, as the details screen starts it. */
    private void trade(int buySell, String quantity, String price) {
        PortfolioEntity holding = new PortfolioEntity();
        holding.setCoin("BTC");
        holding.setCurrency("USD");
        holding.setCoinId("btc-bitcoin");
        // priceCurrent is the price totals are valued at, while the price argument is the price
        // the trade is recorded at.
        holding.setPriceCurrent("42000");
        Intent intent = new Intent(context, AddTransactionActivity.class).putExtra("portaToAddNewTransaction", holding);
        save(Robolectric.buildActivity(AddTransactionActivity.class, intent).setup(), buySell, quantity, price);
    }

    /** The row the transaction screen adds when a buy of another coin priced in BTC is paid from the BTC holding. */
    private static PortfolioEntity deduction(String btc) {
        PortfolioEntity e = new PortfolioEntity();
        e.setCoinId("eth-ethereum");
        e.setPair("BTC/USD");
        e.setCoin("BTC");
        e.setCurrency("BTC");
        e.setBuy(true);
        e.setDeducted(true);
        e.setQuantity(btc);
        // Quantity, USD holdings and total cost all hold the BTC amount, and the price is 1, so
        // the row's value equals the amount deducted.
        e.setHoldingsUsd(btc);
        e.setTotalCost(btc);
        e.setPriceCurrent("1");
        e.setChildId(-1);
        return e;
    }

    /** Fills and saves a transaction screen, then closes it. */
    private static void save(ActivityController<? extends Activity> controller, int buySell, String quantity, String price) {
        // The radio button id picks buy or sell; a null price leaves the trade price field as the
        // screen set it.
        Activity screen = controller.get();
        ((RadioButton) screen.findViewById(buySell)).setChecked(true);
        ((EditText) screen.findViewById(R.id.etExchange)).setText("Kraken");
        ((EditText) screen.findViewById(R.id.etQuantity)).setText(quantity);
        if (price != null) {
            ((EditText) screen.findViewById(R.id.etTradePrice)).setText(price);
        }
        screen.findViewById(R.id.btnSave).performClick();
        // A rejected form fails here because RESULT_OK is required; destroy then closes the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        controller.destroy();
    }

    /**
     * Sets the flag that keeps the dialog raised on first opening the portfolio from appearing.
     */
    private void skipMaintenance() {
        new PreferenceUtils(context).setBoolean("already_changed_to_coinpaprika", true);
    }

    private static PortfolioEntity holding(String pair, String holdings, String profits, String change) {
        PortfolioEntity e = new PortfolioEntity();
        e.setPair(pair);
        e.setHoldingsUsd(holdings);
        e.setProfits(profits);
        e.setProfitsChange(change);
        return e;
    }

    private static View rowOf(RecyclerView rv, String symbol) {
        // Measuring and laying out inside a 1000 x 5000 box attaches the rows so children can be
        // searched; an AssertionError reports a missing symbol.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 5000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (text(rv.getChildAt(i), R.id.tvCoinSymbol).equals(symbol)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + symbol);
    }

    private static void clickDialogButton(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idling after the click lets work posted by the button run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
