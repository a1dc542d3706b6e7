/*
 * Checks that the Navigation activity starts on the coins list and that every entry of the
 * navigation menu opens the screen paired with it in SCREENS. The test builds the activity through
 * Robolectric and inflates the menu into a throwaway popup menu so it can count the entries
 * against the table. It then clicks each id in table order and drains the main looper. The opened
 * screen is the activity that the click started, if there is one, or else the fragment now shown,
 * and its class is compared with the table's.
 */
package com.garvarex.saul.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.widget.PopupMenu;

import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsFragment;
import com.garvarex.saul.coinmarketcap.allalerts.AllAlertsFragment;
import com.garvarex.saul.coinmarketcap.beam.ui.BeamFragment;
import com.garvarex.saul.coinmarketcap.bitcoinmap.view.BitcoinMapFragment;
import com.garvarex.saul.coinmarketcap.changelog.ui.ChangeLogActivity;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class NavigationTest extends AppTestBase {

    /** Each menu entry and the screen it opens, a fragment in the content frame or an activity. */
    private static final Object[][] SCREENS = {
            {R.id.nav_favourites, FavouriteCoinsFragment.class},
            {R.id.nav_coins, FullCoinsFragment.class},
            {R.id.nav_converter, ConverterFragment.class},
            {R.id.nav_news, NewsFragment.class},
            {R.id.nav_exchanges, ExchangesFragment.class},
            {R.id.nav_crypto_calendar, CryptoCalendarFragment.class},
            {R.id.nav_beam, BeamFragment.class},
            {R.id.nav_portfolio, PortfolioCordinatorFragment.class},
            {R.id.nav_bitcoin_map, BitcoinMapFragment.class},
            {R.id.nav_all_alerts, AllAlertsFragment.class},
            {R.id.nav_icos, IcosFragment.class},
            {R.id.nav_global_data, GlobalDataFragment.class},
            {R.id.nav_chat, LoginActivity.class},
            {R.id.nav_crypto_wallet, CryptoWalletActivity.class},
            {R.id.nav_trading, TradingActivity.class},
            {R.id.nav_change_log, ChangeLogActivity.class},
            {R.id.nav_settings, SettingsActivity.class}};

    /** The app opens on the coins list, and every menu entry opens its own screen. */
    @Test
    public void opensOnCoinsListAndEachMenuEntryOpensItsScreen() throws Exception {
        // This makes sure the test runs against the app's own BaseApplication subclass and not a
        // plain Application.
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        // setup() takes the activity through create, start, resume and visible, and
        // try-with-resources closes the controller even when an assertion fails.
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertNotNull(navigation.getSupportActionBar());
            assertTrue(screen(navigation) instanceof FullCoinsFragment);
            // The popup menu is only a container to inflate menu_navigation into, so an entry
            // added to the menu without a row in SCREENS makes the size check fail.
            Menu menu = new PopupMenu(navigation, navigation.findViewById(R.id.toolbar)).getMenu();
            navigation.getMenuInflater().inflate(R.menu.menu_navigation, menu);
            assertEquals(SCREENS.length, menu.size());
            ShadowActivity shadow = shadowOf(navigation);
            for (Object[] entry : SCREENS) {
                int id = (Integer) entry[0];
                shadow.clickMenuItem(id);
                // A click may post a fragment transaction or an activity start, so the main looper
                // is drained before the result is read.
                shadowOf(Looper.getMainLooper()).idle();
                // getNextStartedActivity consumes the intent, so each iteration sees only what its
                // own click started, and null means the click swapped a fragment instead.
                Intent started = shadow.getNextStartedActivity();
                // With no intent started, the class of the fragment that the screen helper reports
                // for the activity is taken as the opened screen.
                Class<?> opened = started != null ? Class.forName(started.getComponent().getClassName()) : screen(navigation).getClass();
                // The resource entry name, such as "nav_news", is the failure message, so a
                // failing row names its menu entry.
                assertEquals(navigation.getResources().getResourceEntryName(id), entry[1], opened);
            }
        }
    }
}
