/*
 * Checks the Beam screen in two ways. Opened from the menu, it lists the status updates served by
 * ApiStandIn. With no network, BeamPresenter reports no_internet and sends no request. The second
 * test wires the presenter to a minimal view that only records the error's resource id.
 */
package com.garvarex.saul.coinmarketcap.beam;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.beam.entity.BeamEntity;
import com.garvarex.saul.coinmarketcap.beam.ui.BeamView;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

public class BeamTest extends AppTestBase {

    @Test
    public void updatesFromNavigation() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_beam)) {
            RecyclerView rv = c.get().findViewById(R.id.rvBeam);
            // Rows bind after the response arrives, so the test waits for at least three and then
            // asserts exactly three to catch extra rows.
            idleUntil(() -> rv.getChildCount() >= 3);
            assertEquals(3, rv.getChildCount());
            assertEquals("Bitcoin", text(rv.getChildAt(0), R.id.tvTitle));
            assertEquals("Core team", text(rv.getChildAt(0), R.id.tvSubTitle));
        }
    }

    @Test
    public void offlineAsksNothing() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Clearing the active network info makes this ConnectivityManager report no connection to
        // the InternetUtils built on it.
        shadowOf(cm).setActiveNetworkInfo(null);
        // A one-element array lets the anonymous view write the error id back to the test.
        final int[] error = {0};
        BeamPresenter presenter = new BeamPresenter(new BeamView() {
            public void onDataReceived(ArrayList<BeamEntity> data) { }
            public void onErrorOcurred(int resId) { error[0] = resId; }
            public void onRequestFinished() { }
            public void onRequestStarted() { }
        }, new InternetUtils(cm));
        // Requests to /status_updates are counted before the call, and an unchanged count
        // afterwards shows that the presenter sent none.
        long requests = ApiStandIn.recorded().stream().filter(r -> r.contains("/status_updates")).count();
        presenter.onBeamRequested();
        assertEquals(R.string.no_internet, error[0]);
        assertEquals(requests, ApiStandIn.recorded().stream().filter(r -> r.contains("/status_updates")).count());
    }
}
