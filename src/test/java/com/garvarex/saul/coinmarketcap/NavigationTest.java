package com.garvarex.saul.coinmarketcap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class NavigationTest extends AppTestBase {

    @Test
    public void startsWithToolbarAndMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof BaseApplication);
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            Toolbar toolbar = navigation.findViewById(R.id.toolbar);
            assertNotNull(navigation.getSupportActionBar());
            assertEquals(navigation.getString(R.string.app_name), toolbar.getTitle().toString());
            assertNotNull(navigation.findViewById(R.id.content_frame));
        }
    }
}
