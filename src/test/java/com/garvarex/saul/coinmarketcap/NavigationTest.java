package com.garvarex.saul.coinmarketcap;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.Coins.UI.FullCoinsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public class NavigationTest extends AppTestBase {

    /** The app opens on the coins list, and every menu entry opens a screen of its own. */
    @Test
    public void opensOnCoinsListAndMenuReachesEveryScreen() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertNotNull(navigation.getSupportActionBar());
            assertTrue(screen(navigation) instanceof FullCoinsFragment);
            Menu menu = new PopupMenu(navigation, navigation.findViewById(R.id.toolbar)).getMenu();
            navigation.getMenuInflater().inflate(R.menu.menu_navigation, menu);
            assertTrue(menu.size() > 1);
            ShadowActivity shadow = shadowOf(navigation);
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                Fragment before = screen(navigation);
                shadow.clickMenuItem(item.getItemId());
                shadowOf(Looper.getMainLooper()).idle();
                Intent started = shadow.getNextStartedActivity();
                assertTrue(item.getTitle() + " opens a screen", started != null || screen(navigation) != before);
            }
        }
    }

    private static Fragment screen(Navigation navigation) {
        navigation.getSupportFragmentManager().executePendingTransactions();
        return navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }
}
