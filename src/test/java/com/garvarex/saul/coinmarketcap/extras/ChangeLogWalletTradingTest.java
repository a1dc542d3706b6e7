/*
 * Checks three simple screens reached from the Navigation drawer: the change log list, the wallet
 * screen whose banners open store links carrying a tracker, and the trading screen's link button.
 * open clicks the menu item, takes the intent Navigation started and builds that activity under
 * Robolectric. Each test therefore runs whatever activity class the app itself picked.
 */
package com.garvarex.saul.coinmarketcap.extras;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ChangeLogWalletTradingTest extends AppTestBase {

    @Test
    public void changelogListsItsEntries() {
        Activity changeLog = open(R.id.nav_change_log).get();
        RecyclerView list = changeLog.findViewById(R.id.rvChangeLog);
        // Five rows: row 0 is the version heading and row 4 is a bullet line.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("3.2", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("• Crypto wallet and trading screens", ((TextView) list.getChildAt(4)).getText().toString());
    }

    @Test
    public void walletBannerOpensTheStoreLinkWithItsTracker() {
        Activity wallet = open(R.id.nav_crypto_wallet).get();
        assertNotNull(((ImageView) wallet.findViewById(R.id.ivBannerNanoX)).getDrawable());
        wallet.findViewById(R.id.cvNanoX).performClick();
        Intent store = shadowOf(wallet).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // With no tracker extra, the link carries the default tracker value.
        assertEquals("FROM-CRYPTO-WALLETS", store.getData().getQueryParameter("tracker"));
        assertEquals("/pages/ledger-nano-x", store.getData().getPath());

        // A "tracker" extra on the starting intent replaces the default in the link's tracker
        // query parameter.
        Intent fromPush = new Intent(wallet, wallet.getClass()).putExtra("tracker", "push");
        Activity tracked = Robolectric.buildActivity(wallet.getClass(), fromPush).setup().get();
        tracked.findViewById(R.id.btnPack).performClick();
        assertEquals("push", shadowOf(tracked).getNextStartedActivity().getData().getQueryParameter("tracker"));
    }

    @Test
    public void tradingButtonOpensItsSite() {
        Activity trading = open(R.id.nav_trading).get();
        trading.findViewById(R.id.btnExpertTrader).performClick();
        Intent site = shadowOf(trading).getNextStartedActivity();
        assertEquals(trading.getString(R.string.binance), site.getDataString());
    }

    private static ActivityController<? extends Activity> open(int menuItem) {
        Navigation navigation = openFromMenu(menuItem).get();
        Intent intent = shadowOf(navigation).getNextStartedActivity();
        try {
            // Resolves the started component's class name so the activity can be built; a missing
            // class becomes an AssertionError that fails the test.
            Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(screen, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
