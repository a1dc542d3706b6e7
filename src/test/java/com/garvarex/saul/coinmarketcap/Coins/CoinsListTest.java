/*
 * Tests the coin list that Navigation opens at start. Each test waits with idleUntil until the
 * rows show the expected text, read through column and assertRanks. It then checks sorting,
 * filtering, currency display, the intent a row tap starts and the error toasts. It also checks
 * the choices saved through PreferenceUtils.
 */
package com.garvarex.saul.coinmarketcap.Coins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CoinsListTest extends AppTestBase {

    /** The texts of one view of every row that has it, in list order. */
    private static String column(Navigation navigation, int id) {
        // Joins the texts of that view across the attached rows, each behind a space, then trims;
        // ranks give "1 2 3 4 5". A row without the view adds nothing, and only rows currently
        // attached are read.
        RecyclerView rv = navigation.findViewById(R.id.rvCoins);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView text = rv.getChildAt(i).findViewById(id);
            texts.append(text == null ? "" : " " + text.getText());
        }
        return texts.toString().trim();
    }

    private static void assertRanks(Navigation navigation, String ranks) throws InterruptedException {
        // idleUntil fails with a bare assertion only, so the repeated assertEquals reports the
        // expected and actual ranks.
        idleUntil(() -> ranks.equals(column(navigation, R.id.tvCoinRank)));
        assertEquals(ranks, column(navigation, R.id.tvCoinRank));
    }

    @Test
    public void listShowsTheCoinsWithPricesAndTapOpensDetails() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertRanks(navigation, "1 2 3 4 5");
            assertEquals("Bitcoin Ethereum XRP Litecoin Dogecoin", column(navigation, R.id.tvCoinName));
            assertEquals("$42,000.00 $2,500.00 $0.60 $70.00 $0.08", column(navigation, R.id.tvCoinPrice));

            RecyclerView rv = navigation.findViewById(R.id.rvCoins);
            // Tapping the second row must open details for Ethereum in the list's currency, USD.
            rv.getChildAt(1).performClick();
            Intent details = shadowOf(navigation).getNextStartedActivity();
            assertEquals(CoinsDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("eth-ethereum", ((CoinPaEntity) details.getSerializableExtra("coinsObject")).getId());
            assertEquals("USD", details.getStringExtra("currencyCountry"));
        }
    }

    @Test
    public void sortsByEachSortIdAndChangePeriod() throws Exception {
        // The index is the sort spinner position, and entry 0 is plain rank order.
        String[] ranksBySort = {"1 2 3 4 5", "3 4 2 5 1", "1 2 4 3 5", "5 2 1 4 3", "1 2 3 4 5",
                "5 4 3 2 1", "1 5 2 4 3", "5 3 4 2 1", "3 4 1 2 5", "5 4 3 2 1"};
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertRanks(navigation, ranksBySort[0]);
            Spinner sort = navigation.findViewById(R.id.spSort);
            // Walking from 9 down to 0 makes each setSelection change the spinner's current
            // position, since the spinner starts at 0. A spinner reports nothing when the same
            // item is selected again.
            for (int id = 9; id >= 0; id--) {
                sort.setSelection(id);
                assertRanks(navigation, ranksBySort[id]);
            }
            // change high to low, then over 1h instead of 24h
            sort.setSelection(3);
            assertRanks(navigation, ranksBySort[3]);
            ((Spinner) navigation.findViewById(R.id.spChange)).setSelection(0);
            assertRanks(navigation, "5 1 3 4 2");
            // The sort position is saved under sortCoinId.
            assertEquals(3, new PreferenceUtils(navigation).getInt("sortCoinId", -1));
        }
    }

    @Test
    public void filtersByPriceAndChangeAndKeepsTheFilter() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertRanks(navigation, "1 2 3 4 5");
            shadowOf(navigation).clickMenuItem(R.id.action_filter);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            CheckBox price = dialog.findViewById(R.id.cbPrice);
            price.setChecked(true);
            ((EditText) ((ViewGroup) price.getParent()).getChildAt(1)).setText("1");
            assertRanks(navigation, "1 2 4");
            CheckBox change24h = dialog.findViewById(R.id.cb24H);
            change24h.setChecked(true);
            ((EditText) ((ViewGroup) change24h.getParent()).getChildAt(1)).setText("0");
            // Adding the 24h change filter at 0 narrows the list to ranks 1 and 2.
            assertRanks(navigation, "1 2");
            dialog.dismiss();

            // a new list reads the saved filter
            RecyclerView filtered = navigation.findViewById(R.id.rvCoins);
            // Reopening the coins entry builds a new list. Waiting for a different RecyclerView
            // avoids reading the old one, and the ranks show the saved filter still applied.
            shadowOf(navigation).clickMenuItem(R.id.nav_coins);
            idleUntil(() -> navigation.findViewById(R.id.rvCoins) != filtered);
            assertRanks(navigation, "1 2");
        }
    }

    @Test
    public void aCoinCountAboveTheCoinsHadShowsThemAll() throws Exception {
        // A count above the five coins available shows all five.
        new PreferenceUtils(RuntimeEnvironment.getApplication()).setInt("numberOfCoins", 100);
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            assertRanks(c.get(), "1 2 3 4 5");
        }
    }

    @Test
    public void currencyChangeShowsPricesInIt() throws Exception {
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            Navigation navigation = c.get();
            assertRanks(navigation, "1 2 3 4 5");
            ((Spinner) navigation.findViewById(R.id.spCurrency)).setSelection(1);
            idleUntil(() -> column(navigation, R.id.tvCoinPrice).startsWith("€"));
            // EUR prices are the USD ones × 0.92: 42,000 becomes 38,640, 0.60 becomes 0.552 shown
            // as 0.55, and 0.08 becomes 0.0736 shown as 0.07.
            assertEquals("€38,640.00 €2,300.00 €0.55 €64.40 €0.07", column(navigation, R.id.tvCoinPrice));
            // The ticker request asks for EUR and BTC quotes, with the comma encoded as %2C.
            assertTrue(ApiStandIn.recorded().contains("api.coinpaprika.com /v1/tickers?quotes=EUR%2CBTC"));
            assertEquals("EUR", new PreferenceUtils(navigation).getString("favorite_currency", null));
            // the second price of the two-prices layout is in BTC
            ((Spinner) navigation.findViewById(R.id.spLayout)).setSelection(3);
            idleUntil(() -> !column(navigation, R.id.tvCoinPrice2).isEmpty());
            // BTC prices are USD prices divided by Bitcoin's 42,000 and cut at eight decimals. For
            // example, 2,500 / 42,000 = 0.0595238… shows as 0.05952380, and 70 / 42,000 =
            // 0.0016666… shows as 0.00166666.
            assertEquals("฿1.00 ฿0.05952380 ฿0.00001428 ฿0.00166666 ฿0.00000190", column(navigation, R.id.tvCoinPrice2));
        }
    }

    @Test
    public void noConnectionAndFailedRequestReachTheView() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes startup toast no_internet.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        try (ActivityController<Navigation> c = Robolectric.buildActivity(Navigation.class).setup()) {
            assertEquals(context.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
            // A new FullCoinsModel given a null response produces the error_ocurred toast, and the
            // list stays empty.
            new FullCoinsModel(null).onAllCoinsListener(null);
            assertEquals(context.getString(R.string.error_ocurred), ShadowToast.getTextOfLatestToast());
            assertEquals(0, ((RecyclerView) c.get().findViewById(R.id.rvCoins)).getAdapter().getItemCount());
        }
    }
}
