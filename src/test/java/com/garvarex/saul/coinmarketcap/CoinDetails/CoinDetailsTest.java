/*
 * Tests the four pages of CoinsDetailsActivity, opened through the static helpers coin, open and
 * tab, which CoinChartTest also uses. coin builds the entity the coins list would pass, open
 * starts the activity on a chosen page, and tab finds that page's fragment. The deserializer and
 * market-sort tests drive RestApiAdapter and MarketsPresenter directly, without the UI. The alerts
 * test fills AlertsDB before opening the screen so the page reads those rows.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.ui.AlertsFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.entities.CryptoComparePairs;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareIdEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotEntity;
import com.garvarex.saul.coinmarketcap.CoinDetails.detailsfragment.entity.cryptocompare.CryptocompareSnapshotWrapperFull;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.MarketsPresenter;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.events.MarketsEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui.MarketsFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.marketsfragment.ui.MarketsView;
import com.garvarex.saul.coinmarketcap.Coins.entity.CoinPaEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.links.CoingeckoLinksEntity;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;
import com.garvarex.saul.coinmarketcap.standin.StandInData;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CoinDetailsTest extends AppTestBase {

    /** The coin as the coins list hands it over: the stand-in's figures in USD and BTC. */
    static CoinPaEntity coin(String paprikaId) {
        // The coin is built as a map under the JSON field names and run through Gson twice. This
        // fills CoinPaEntity as a parsed response would, without calling its setters.
        StandInData.Coin c = StandInData.byPaprikaId(paprikaId);
        Map<String, Object> quotes = new LinkedHashMap<>();
        for (String cur : new String[]{"USD", "BTC"}) {
            // Each quote multiplies the USD figures by usdTo(cur, NOW), so the BTC quote holds the
            // coin's price in BTC at NOW.
            double rate = StandInData.usdTo(cur, StandInData.NOW);
            Map<String, Object> q = new LinkedHashMap<>();
            q.put("price", c.priceUsd * rate);
            q.put("volume_24h", c.volume24hUsd * rate);
            q.put("market_cap", c.marketCapUsd() * rate);
            // Percent changes and supplies go in as strings, while price, volume and market cap go
            // in as numbers.
            q.put("percent_change_1h", String.valueOf(c.change1h));
            q.put("percent_change_24h", String.valueOf(c.change24h));
            q.put("percent_change_7d", String.valueOf(c.change7d));
            quotes.put(cur, q);
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", c.paprikaId);
        m.put("name", c.name);
        m.put("symbol", c.symbol);
        m.put("rank", c.rank);
        m.put("circulating_supply", String.valueOf(c.circulatingSupply));
        // The total supply copies the circulating supply.
        m.put("total_supply", String.valueOf(c.circulatingSupply));
        m.put("max_supply", String.valueOf(c.maxSupply));
        m.put("quotes", quotes);
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(m), CoinPaEntity.class);
    }

    /** Starts the details screen with the extras the coins list passes. */
    static ActivityController<CoinsDetailsActivity> open(CoinPaEntity coin, int pagerPage) {
        // pagerPage picks the first page shown; these tests use 0 for the chart, 1 for details, 2
        // for markets and 3 for alerts. setup() takes the activity through create, start and
        // resume before it returns.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CoinsDetailsActivity.class)
                .putExtra("coinsObject", coin).putExtra("currencyCountry", "USD")
                .putExtra("currencySymbol", "$").putExtra("pagerPage", pagerPage);
        return Robolectric.buildActivity(CoinsDetailsActivity.class, intent).setup();
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(CoinsDetailsActivity activity, Class<T> type) {
        // Returns the first fragment of that type. If the page was never created, the
        // AssertionError naming the type fails the test.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void detailsTabShowsTheCoinSnapshot() throws Exception {
        try (ActivityController<CoinsDetailsActivity> c = open(coin("btc-bitcoin"), 1)) {
            CoinsDetailsActivity activity = c.get();
            TextView algorithm = activity.findViewById(R.id.tvAlgorithmVal);
            // The snapshot arrives asynchronously, so the test waits for the algorithm text before
            // it reads the other fields.
            idleUntil(() -> "SHA-256".equals(algorithm.getText().toString()));
            assertEquals("Bitcoin", activity.getTitle().toString());
            assertEquals("SHA-256", algorithm.getText().toString());
            assertEquals("03/01/2009", ((TextView) activity.findViewById(R.id.tvStartDateVal)).getText().toString());
            assertTrue(((TextView) activity.findViewById(R.id.tvDescriptionVal)).getText().toString()
                    .startsWith("Bitcoin (BTC) is"));
        }
    }

    @Test
    public void detailsTabReportsACoinCryptocompareLacks() throws Exception {
        CoinPaEntity unknown = coin("ltc-litecoin");
        // The symbol ZZZ gives a coin that cryptocompare has no entry for. The page must then
        // toast try_again_later and hide its progress bar.
        unknown.setSymbol("ZZZ");
        try (ActivityController<CoinsDetailsActivity> c = open(unknown, 1)) {
            String error = c.get().getString(R.string.try_again_later);
            idleUntil(() -> ShadowToast.showedToast(error));
            assertEquals(View.GONE, c.get().findViewById(R.id.progressBar).getVisibility());
        }
    }

    @Test
    public void snapshotDeserializersReadTheCoinEntry() {
        String coinList = "{\"Data\":{\"BTC\":{\"Id\":\"1182\"},\"ETH\":{\"Id\":\"7605\"}}}";
        RestApiAdapter adapter = new RestApiAdapter();
        // The deserializer built for a symbol reads the Id of that symbol's entry under Data, so
        // ETH gives 7605.
        assertEquals("7605", adapter.buildCryptocompareIdDeserializer("ETH").fromJson(coinList, CryptocompareIdEntity.class).getId());
        // A symbol absent from Data throws NullPointerException rather than returning an empty
        // entity.
        assertThrows(NullPointerException.class,
                () -> adapter.buildCryptocompareIdDeserializer("XMR").fromJson(coinList, CryptocompareIdEntity.class));
        // The nested Data.Data.General fields parse with plain Gson; BlockNumber is compared as a
        // number with no tolerance.
        CryptocompareSnapshotEntity snapshot = new Gson().fromJson("{\"Data\":{\"General\":{\"Algorithm\":\"Scrypt\","
                + "\"BlockNumber\":2500000,\"StartDate\":\"07/10/2011\"}}}", CryptocompareSnapshotWrapperFull.class).getData().getData();
        assertEquals("Scrypt", snapshot.getAlgorithm());
        assertEquals(2500000, snapshot.getBlockNumber(), 0);
        // An empty Data object leaves the inner snapshot null.
        assertNull(new Gson().fromJson("{\"Data\":{}}", CryptocompareSnapshotWrapperFull.class).getData().getData());
    }

    @Test
    public void marketsTabListsAndSearchesTheCoinMarkets() throws Exception {
        try (ActivityController<CoinsDetailsActivity> c = open(coin("eth-ethereum"), 2)) {
            RecyclerView markets = c.get().findViewById(R.id.rvMarkets);
            // Binance USDT, BTC; Coinbase USD, BTC; Kraken USD; Bitfinex USD; ZB.COM BTC
            idleUntil(() -> markets.getAdapter().getItemCount() == 7);
            // The search filters the rows already loaded, and only the Kraken row matches "KRA".
            tab(c.get(), MarketsFragment.class).onQueryTextChange("KRA");
            assertEquals(1, markets.getAdapter().getItemCount());
        }
    }

    @Test
    public void marketsSortByEachColumnBothWays() {
        // Holds a copy of each list handed to the view, so a later sort cannot reorder a list
        // already captured.
        List<ArrayList<CoingeckoExchangeEntity>> shown = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        // Only onExchangesReceived records anything; the other view calls are no-ops. The
        // ConnectivityManager and the "Preferences" file are the presenter's other inputs.
        MarketsPresenter presenter = new MarketsPresenter(new MarketsView() {
            public void showError(int resString) { }
            public void showProgress(boolean show) { }
            public void enableRefreshIndicator(boolean enable) { }
            public void showTextViewError(boolean show) { }
            public void onExchangesReceived(ArrayList<CoingeckoExchangeEntity> list) { shown.add(new ArrayList<>(list)); }
            public void onLinksReceived(CoingeckoLinksEntity linksO) { }
            public void setTvMarketSort(int sortMakret) { }
        }, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                context.getSharedPreferences("Preferences", Context.MODE_PRIVATE));
        ArrayList<CoingeckoExchangeEntity> page = new ArrayList<>();
        // Each entry is name, target, USD price and volume; Coinbase's price is left empty.
        for (String m : new String[]{"Kraken,EUR,2400,50", "binance,USDT,2500,90", "Coinbase,BTC,,70"}) {
            String[] f = m.split(",");
            page.add(new Gson().fromJson("{\"market\":{\"name\":\"" + f[0] + "\"},\"base\":\"ETH\",\"target\":\"" + f[1]
                    + "\",\"converted_last\":{\"usd\":\"" + f[2] + "\"},\"volume\":" + f[3] + "}", CoingeckoExchangeEntity.class));
        }
        // Posting the success event straight to the presenter loads the page without any request.
        presenter.onEventMainThread(new MarketsEvents(MarketsEvents.onSuccessToGetMarket, page));
        // ids 0-3 (exchange, pair, price, volume) sort from high to low, 4-7 from low to high
        String[][] expected = {{"Kraken", "Coinbase", "binance"}, {"binance", "Kraken", "Coinbase"},
                {"binance", "Kraken", "Coinbase"}, {"binance", "Coinbase", "Kraken"}, {"binance", "Coinbase", "Kraken"},
                {"Coinbase", "Kraken", "binance"}, {"Coinbase", "Kraken", "binance"}, {"Kraken", "Coinbase", "binance"}};
        // For id 0, exchange names from high to low give Kraken, Coinbase, binance, so names
        // compare without regard to case (K above C above b). Coinbase's empty price counts as the
        // lowest: it is last for id 2 and first for id 6.
        for (int id = 0; id < 8; id++) {
            presenter.changeMarketSort(id);
            // Each changeMarketSort call must send the sorted list to the view again; the newest
            // copy is checked.
            List<CoingeckoExchangeEntity> list = shown.get(shown.size() - 1);
            for (int i = 0; i < 3; i++) {
                assertEquals("sort " + id, expected[id][i], list.get(i).getMarket().getName());
            }
        }
    }

    @Test
    public void alertsTabListsTheCoinAlertsAndDeletesThem() throws Exception {
        AlertsDB db = new AlertsDB(RuntimeEnvironment.getApplication());
        // Two alerts belong to eth-ethereum and one to btc-bitcoin; one price is the string
        // "null".
        for (String[] a : new String[][]{{"eth-ethereum", "ETH/USD", "3000"}, {"eth-ethereum", "ETH/EUR", "null"},
                {"btc-bitcoin", "BTC/USD", "50000"}}) {
            // substring(4) takes the quote currency after "ETH/" or "BTC/", for example "USD".
            AlertsEntity alert = new AlertsEntity(a[1], a[2], "2000", a[0], a[1].substring(4), true, true, "2500");
            alert.setExchange(new CryptoComparePairs());
            db.saveNewAlert(alert);
        }
        try (ActivityController<CoinsDetailsActivity> c = open(coin("eth-ethereum"), 3)) {
            RecyclerView alerts = c.get().findViewById(R.id.rvAlerts);
            shadowOf(Looper.getMainLooper()).idle();
            // The alerts page lists only this coin's two alerts.
            assertEquals(2, alerts.getAdapter().getItemCount());
            assertEquals(View.INVISIBLE, c.get().findViewById(R.id.tvNoAlerts).getVisibility());

            // The delete action asks for confirmation first, and its positive button runs the
            // delete.
            tab(c.get(), AlertsFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_delete_alerts));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(0, alerts.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.tvNoAlerts).getVisibility());
            // The delete is limited to this coin, so the bitcoin alert stays in the database.
            assertEquals(1, db.getAllAlertsByCoin("btc-bitcoin").size());
        }
    }
}
