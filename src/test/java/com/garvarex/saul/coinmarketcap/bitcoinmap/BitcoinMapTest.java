/*
 * Checks the bitcoin map screen. It covers loading the venues in the visible area into the cluster
 * manager and opening a venue's details dialog from its info window. It also covers keeping those
 * details across recreation and after a second tap, the query sent when the visible box crosses
 * the antimeridian, and Gson parsing of coinmap.org replies. The fragment's GoogleMap, its markers
 * and listeners, and the cluster manager are reached through private fields with
 * ReflectionHelpers. Asynchronous loads are awaited with idleUntil.
 */
package com.garvarex.saul.coinmarketcap.bitcoinmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinMapEntityWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntity;
import com.garvarex.saul.coinmarketcap.bitcoinmap.entity.BitcoinVenueEntityWrapper;
import com.garvarex.saul.coinmarketcap.bitcoinmap.view.BitcoinMapFragment;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.Gson;
import com.google.maps.android.clustering.ClusterManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BitcoinMapTest extends AppTestBase {

    @Test
    public void visibleAreaLoadsItsVenuesAsClusterItemsAndAVenueOpensItsDetails() throws Exception {
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_bitcoin_map)) {
            BitcoinMapFragment map = mapOf(nav);
            idleUntil(() -> !items(map).isEmpty()); // the first load, around the default place
            // names sorts alphabetically, so this comparison does not depend on the cluster's
            // order.
            assertEquals(List.of("Block Bar", "Midtown Coin ATM", "Satoshi Cafe"), names(items(map)));

            // A tap on the venue's marker, then on its info window, as the map passes them on.
            GoogleMap google = ReflectionHelpers.getField(map, "map");
            for (Marker marker : ReflectionHelpers.<List<Marker>>getField(google, "markers")) {
                // Markers are matched by the title in their options, and each matching marker
                // receives both calls.
                if ("Satoshi Cafe".equals(ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "title"))) {
                    ReflectionHelpers.<GoogleMap.OnMarkerClickListener>getField(google, "markerClickListener").onMarkerClick(marker);
                    ReflectionHelpers.<GoogleMap.OnInfoWindowClickListener>getField(google, "infoWindowClickListener").onInfoWindowClick(marker);
                }
            }
            // The details dialog appears after the venue's request answers, under the tag
            // "venue_data" in the platform fragment manager, not the support one.
            idleUntil(() -> nav.get().getFragmentManager().findFragmentByTag("venue_data") != null);
            View details = ((DialogFragment) nav.get().getFragmentManager().findFragmentByTag("venue_data")).getView();
            assertEquals("Satoshi Cafe", text(details, R.id.tvVenueName));
            assertEquals("cafe", text(details, R.id.tvVenueCategory));
            assertEquals("Broadway 120, 10271 New York", text(details, R.id.tvVenueAddress));
            // The links field joins the website, email and phone with newlines.
            assertEquals("https://satoshi-cafe.example\nhello@satoshi-cafe.example\n+1 212 555 0101", text(details, R.id.tvVenueLinks));

            // A rotation rebuilds the shown details for the same venue.
            nav.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            // The dialog is looked up again because recreation replaces the fragment instances.
            details = ((DialogFragment) nav.get().getFragmentManager().findFragmentByTag("venue_data")).getView();
            assertEquals("Satoshi Cafe", text(details, R.id.tvVenueName));
            assertEquals("Broadway 120, 10271 New York", text(details, R.id.tvVenueAddress));
        }
    }

    @Test
    public void aSecondVenueTappedBeforeTheFirstAnswersShowsOnlyItsOwnDetails() throws Exception {
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_bitcoin_map)) {
            BitcoinMapFragment map = mapOf(nav);
            idleUntil(() -> !items(map).isEmpty());
            // Requests recorded before the taps are skipped, so the count below sees only the two
            // detail requests these taps send.
            int sent = ApiStandIn.recorded().size();
            tapInfoWindow(map, "Satoshi Cafe");
            tapInfoWindow(map, "Block Bar");
            idleUntil(() -> ApiStandIn.recorded().stream().skip(sent).filter(r -> r.startsWith("coinmap.org /api/v1/venues/10")).count() == 2);
            Thread.sleep(300); // both answers reach the main thread
            idleUntil(() -> nav.get().getFragmentManager().findFragmentByTag("venue_data") != null);
            // Only "venue_data" fragments are kept, so a stale dialog left by the first answer
            // would show up as a second entry.
            List<android.app.Fragment> dialogs = new ArrayList<>(nav.get().getFragmentManager().getFragments());
            dialogs.removeIf(f -> !"venue_data".equals(f.getTag()));
            assertEquals(1, dialogs.size());
            assertEquals("Block Bar", text(dialogs.get(0).getView(), R.id.tvVenueName));
            assertEquals("East 10th Street 15, 10003 New York", text(dialogs.get(0).getView(), R.id.tvVenueAddress));
        }
    }

    @Test
    public void theQueryIsTheVisibleBoxAndTheMapReopensAtItsCentreAcrossTheAntimeridian() throws Exception {
        PreferenceUtils preferences = new PreferenceUtils(RuntimeEnvironment.getApplication());
        // The saved centre lies at longitude -179.9, so the visible box around it spans the
        // antimeridian.
        preferences.setString(PreferenceUtils.MAP_LATITUDE, "-16.8");
        preferences.setString(PreferenceUtils.MAP_LONGITUD, "-179.9");
        try (ActivityController<Navigation> nav = openFromMenu(R.id.nav_bitcoin_map)) {
            BitcoinMapFragment map = mapOf(nav);
            idleUntil(() -> !items(map).isEmpty());
            assertEquals(List.of("Dateline Surf"), names(items(map)));

            LatLngBounds box = ((GoogleMap) ReflectionHelpers.getField(map, "map")).getProjection().getVisibleRegion().latLngBounds;
            // A box across the antimeridian has its southwest longitude greater than its northeast
            // one.
            assertTrue(box.southwest.longitude > box.northeast.longitude);
            // The expected query passes the box corners unchanged, with lon1 above lon2, rather
            // than splitting the box in two.
            String query = "coinmap.org /api/v1/venues/?lat1=" + box.southwest.latitude + "&lat2=" + box.northeast.latitude
                    + "&lon1=" + box.southwest.longitude + "&lon2=" + box.northeast.longitude;
            // fabLoad requests venues for the box currently visible.
            nav.get().findViewById(R.id.fabLoad).performClick();
            idleUntil(() -> ApiStandIn.recorded().contains(query));
            // The saved centre is compared as a number within a tolerance, so string formatting
            // does not matter, and it must still be -179.9 after the reload.
            assertEquals(-179.9, Double.parseDouble(preferences.getString(PreferenceUtils.MAP_LONGITUD, "")), 1e-9);
            assertEquals(-16.8, Double.parseDouble(preferences.getString(PreferenceUtils.MAP_LATITUDE, "")), 1e-9);
        }
    }

    @Test
    public void coinmapVenuesDeserialize() {
        // lat and lon fill getPosition, and the venue's name is also returned by getTitle for its
        // marker.
        BitcoinMapEntity venue = new Gson().fromJson("{\"venues\":[{\"id\":7,\"lat\":52.5,\"lon\":13.4,\"category\":\"food\","
                + "\"name\":\"Bitburger\",\"created_on\":1500000000,\"geolocation_degrees\":\"N 52 E 13\"}]}",
                BitcoinMapEntityWrapper.class).getVenues().get(0);
        assertEquals(7, venue.getId());
        assertEquals(52.5, venue.getPosition().latitude, 0);
        assertEquals(13.4, venue.getPosition().longitude, 0);
        assertEquals("Bitburger", venue.getTitle());

        // The reply wraps the details under "venue"; houseno and postcode fill getHouseNumber and
        // getPostCode, and created_on is read as a long.
        BitcoinVenueEntity data = new Gson().fromJson("{\"venue\":{\"id\":7,\"street\":\"Main\",\"houseno\":\"5a\","
                + "\"postcode\":\"10115\",\"city\":\"Berlin\",\"created_on\":1500000000}}", BitcoinVenueEntityWrapper.class).getData();
        assertEquals("5a", data.getHouseNumber());
        assertEquals("10115", data.getPostCode());
        assertEquals(1500000000L, data.getCreatedOn());
    }

    private static BitcoinMapFragment mapOf(ActivityController<Navigation> nav) {
        // The map fragment sits in content_frame of the support fragment manager, while the venue
        // dialog lives in the platform one.
        return (BitcoinMapFragment) nav.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A tap on the venue's marker, then on its info window, as the map passes them on. */
    private static void tapInfoWindow(BitcoinMapFragment map, String title) {
        GoogleMap google = ReflectionHelpers.getField(map, "map");
        for (Marker marker : ReflectionHelpers.<List<Marker>>getField(google, "markers")) {
            if (title.equals(ReflectionHelpers.getField(ReflectionHelpers.getField(marker, "options"), "title"))) {
                ReflectionHelpers.<GoogleMap.OnMarkerClickListener>getField(google, "markerClickListener").onMarkerClick(marker);
                ReflectionHelpers.<GoogleMap.OnInfoWindowClickListener>getField(google, "infoWindowClickListener").onInfoWindowClick(marker);
            }
        }
    }

    private static List<BitcoinMapEntity> items(BitcoinMapFragment map) {
        ClusterManager<BitcoinMapEntity> cluster = ReflectionHelpers.getField(map, "cluster");
        // Until the map is ready the cluster field is null, and returning an empty list keeps
        // idleUntil polling instead of throwing.
        return cluster == null ? new ArrayList<>() : new ArrayList<>(cluster.getAlgorithm().getItems());
    }

    private static List<String> names(List<BitcoinMapEntity> venues) {
        List<String> names = new ArrayList<>();
        for (BitcoinMapEntity venue : venues) {
            names.add(venue.getName());
        }
        // Sorting lets the assertions compare against a fixed alphabetical list.
        Collections.sort(names);
        return names;
    }
}
