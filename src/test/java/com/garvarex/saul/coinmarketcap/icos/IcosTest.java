/*
 * Tests the ICO tabs reached from Navigation: the live and upcoming lists, the ad slots placed
 * between their rows, each row's texts and its two links, and how the paid flag removes the ad
 * slots. rows treats any child without a tvName view as an ad slot.
 */
package com.garvarex.saul.coinmarketcap.icos;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IcosTest extends AppTestBase {

    /** Each row's name, "ad" for an ad slot; waits until the list holds as many rows. */
    private static List<String> rows(RecyclerView list, int count) throws InterruptedException {
        // Waits for the exact child count, which must include the ad slots.
        idleUntil(() -> list.getChildCount() == count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tvName);
            names.add(name == null ? "ad" : name.getText().toString());
        }
        return names;
    }

    @Test
    public void tabsListLiveAndUpcomingIcosWithAdSlots() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_icos)) {
            Navigation navigation = c.get();
            RecyclerView live = navigation.findViewById(R.id.rvLiveIcos);
            // In the free version an ad slot follows the first row, so three live ICOs give four
            // rows.
            assertEquals(Arrays.asList("Cobalt Pay", "ad", "Aurora Chain", "Bitfund"), rows(live, 4));
            RecyclerView upcoming = navigation.findViewById(R.id.rvUpcomingIcos);
            assertEquals(Arrays.asList("Echo Net", "ad", "Delta Vault"), rows(upcoming, 3));

            View cobalt = live.getChildAt(0);
            assertEquals("Payments for small shops", text(cobalt, R.id.tvDescription));
            // A live ICO is labelled "Started:" and an upcoming one "Starts:".
            assertEquals("Started:", text(cobalt, R.id.tvStartTime));
            assertEquals("Starts:", text(upcoming.getChildAt(0), R.id.tvStartTime));
            // Only the end time's length, 19 characters, is checked, not its value.
            assertEquals(19, text(cobalt, R.id.tvEndTimeValue).length());

            // Clicking the row opens the ICO's page on icowatchlist; the link icon opens the
            // project's own site.
            cobalt.performClick();
            assertEquals("https://icowatchlist.com/ico/cobalt-pay", shadowOf(navigation).getNextStartedActivity().getDataString());
            cobalt.findViewById(R.id.ivLink).performClick();
            assertEquals("https://cobalt-pay.example/", shadowOf(navigation).getNextStartedActivity().getDataString());
        }
    }

    @Test
    public void paidVersionListsIcosWithoutAdSlots() throws Exception {
        // The flag is written to the "Preferences" file with commit, so it is stored before the
        // activity opens and reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("Preferences", Context.MODE_PRIVATE)
                .edit().putBoolean(PreferenceUtils.BILLING_IS_PRO, true).commit();
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_icos)) {
            RecyclerView live = c.get().findViewById(R.id.rvLiveIcos);
            assertEquals(Arrays.asList("Cobalt Pay", "Aurora Chain", "Bitfund"), rows(live, 3));
        }
    }
}
