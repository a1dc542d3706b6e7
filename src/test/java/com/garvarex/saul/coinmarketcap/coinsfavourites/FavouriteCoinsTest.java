/*
 * Checks the favourite coins list reached from the navigation menu: starring and unstarring a
 * coin, currency and sort changes while offline, and how unknown ids and failed requests are
 * shown. Favourites are seeded either by tapping the star on the main coin list or by writing ids
 * straight into FavCoinsDB; openFavourites then switches screens and waits for the list to settle
 * before the assertions run.
 */
package com.garvarex.saul.coinmarketcap.coinsfavourites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.FavCoinsDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class FavouriteCoinsTest extends AppTestBase {

    /** Opens the favourites list and waits until it shows something. */
    private static RecyclerView openFavourites(Navigation navigation) throws InterruptedException {
        // The list shown before the click is kept so the wait below can tell when the favourites
        // screen has replaced it with a new RecyclerView.
        RecyclerView before = navigation.findViewById(R.id.rvCoins);
        shadowOf(navigation).clickMenuItem(R.id.nav_favourites);
        idleUntil(() -> navigation.findViewById(R.id.rvCoins) != before);
        RecyclerView favourites = navigation.findViewById(R.id.rvCoins);
        // The screen has settled once it shows rows, the empty-list text or the error toast; any
        // of the three ends the wait, so callers assert which one happened.
        idleUntil(() -> favourites.getChildCount() > 0
                || navigation.findViewById(R.id.tvNoFavCoins).getVisibility() == View.VISIBLE
                || navigation.getString(R.string.error_ocurred).equals(ShadowToast.getTextOfLatestToast()));
        return favourites;
    }

    @Test
    public void starringACoinPutsItInTheFavourites() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            RecyclerView coins = navigation.findViewById(R.id.rvCoins);
            // The main list is expected to load five coins; the star on the second row favourites
            // Ethereum.
            idleUntil(() -> coins.getChildCount() == 5);
            coins.getChildAt(1).findViewById(R.id.ivCoinFav).performClick();

            RecyclerView favourites = openFavourites(navigation);
            assertEquals(1, favourites.getChildCount());
            assertEquals("Ethereum", text(favourites.getChildAt(0), R.id.tvCoinName));
            // Prices show in dollars with grouping and two decimals, so 2500 becomes "$2,500.00".
            assertEquals("$2,500.00", text(favourites.getChildAt(0), R.id.tvCoinPrice));

            // taking the heart away takes the coin out of the list
            favourites.getChildAt(0).findViewById(R.id.ivCoinFav).performClick();
            // Unstarring in the favourites list removes the row from the adapter at once and the
            // id from the database.
            assertEquals(0, favourites.getAdapter().getItemCount());
            assertTrue(new FavCoinsDB(navigation).getAllFavCoins().isEmpty());

            // a reload that finds no favourites leaves nothing for a new sort to bring back
            ((Spinner) navigation.findViewById(R.id.spCurrency)).setSelection(1);
            // The currency change reloads the favourites and finds none, so the empty text
            // appears; a later sort change must still leave the adapter empty.
            idleUntil(() -> navigation.findViewById(R.id.tvNoFavCoins).getVisibility() == View.VISIBLE);
            ((Spinner) navigation.findViewById(R.id.spSort)).setSelection(1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, favourites.getAdapter().getItemCount());
        }
    }

    @Test
    public void aSortOfferingNoPricesInTheNewCurrencyShowsEachRowsOwnCoin() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            FavCoinsDB favCoinsDB = new FavCoinsDB(navigation);
            // Ids are written straight to the database, so the list shows them without any
            // starring.
            favCoinsDB.saveNewCoin("btc-bitcoin");
            favCoinsDB.saveNewCoin("eth-ethereum");
            RecyclerView favourites = openFavourites(navigation);
            assertEquals("Bitcoin", text(favourites.getChildAt(0), R.id.tvCoinName));

            // offline, the list keeps its USD prices when EUR is chosen, then it is sorted Z to A
            ConnectivityManager connectivity = (ConnectivityManager) navigation.getSystemService(Context.CONNECTIVITY_SERVICE);
            // Removing the active network makes the reload after the currency change run offline.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            ((Spinner) navigation.findViewById(R.id.spCurrency)).setSelection(1);
            ((Spinner) navigation.findViewById(R.id.spSort)).setSelection(1);
            // Sorted Z to A, Ethereum comes before Bitcoin, and with no price in the new currency
            // the row shows "N/A".
            idleUntil(() -> "Ethereum".equals(text(favourites.getChildAt(0), R.id.tvCoinName)));
            assertEquals("N/A", text(favourites.getChildAt(0), R.id.tvCoinPrice));
            assertEquals("Bitcoin", text(favourites.getChildAt(1), R.id.tvCoinName));
        }
    }

    @Test
    public void noFavouritesUnknownIdsAndFailedRequests() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            openFavourites(navigation);
            assertEquals(View.VISIBLE, navigation.findViewById(R.id.tvNoFavCoins).getVisibility());

            // a favourite whose id the API no longer knows is left out; the rest show by rank
            FavCoinsDB favCoinsDB = new FavCoinsDB(navigation);
            // The unknown id is saved first yet left out; the other two are ordered by rank,
            // Bitcoin at 1 before Dogecoin at 5, not by the order they were saved.
            favCoinsDB.saveNewCoin("gone-coin");
            favCoinsDB.saveNewCoin("doge-dogecoin");
            favCoinsDB.saveNewCoin("btc-bitcoin");
            RecyclerView favourites = openFavourites(navigation);
            assertEquals(2, favourites.getChildCount());
            assertEquals("1", text(favourites.getChildAt(0), R.id.tvCoinRank));
            assertEquals("5", text(favourites.getChildAt(1), R.id.tvCoinRank));

            // when no favourite can be had, the view is told of the error
            favCoinsDB.deleteAll();
            favCoinsDB.saveNewCoin("gone-coin");
            openFavourites(navigation);
            assertEquals(navigation.getString(R.string.error_ocurred), ShadowToast.getTextOfLatestToast());
        }
    }
}
