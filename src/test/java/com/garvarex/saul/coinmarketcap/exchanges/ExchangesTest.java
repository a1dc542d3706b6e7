/*
 * Tests the exchanges list and the exchange details screens. One test goes through Navigation and
 * ExchangesDetailsActivity under Robolectric; the others drive ExchangesPresenter and
 * ExchangesDetailsPresenter directly with the Screen recorder. Presenters that fetch data get
 * onCreate first and onDestroy in a finally block. The sort test instead feeds an ExchangesEvent
 * straight into onEventMainThread, so no request is made. The last test builds the links client
 * through RestApiAdapter and checks what its deserializer reads from the response.
 */
package com.garvarex.saul.coinmarketcap.exchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeEntity;
import com.garvarex.saul.coinmarketcap.Lib.coingeckoentities.exchange.CoingeckoExchangeSimpleEntity;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.exchanges.entity.metadata.ExchangeLinksWrapper;
import com.garvarex.saul.coinmarketcap.exchanges.event.ExchangesEvent;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ExchangesDetailsPresenter;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui.ExchangesDetailsActivity;
import com.garvarex.saul.coinmarketcap.exchanges.exchangesdetailsactivity.ui.ExchangesDetailsView;
import com.garvarex.saul.coinmarketcap.exchanges.ui.ExchangesView;
import com.garvarex.saul.coinmarketcap.standin.StandInData;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ExchangesTest extends AppTestBase {

    /** Records what a presenter shows. */
    static class Screen implements ExchangesView, ExchangesDetailsView {
        /**
         * Last list shown, either exchanges or pairs; it stays null until a presenter delivers
         * one, which both the waits and assertNull rely on.
         */
        ArrayList<?> shown;
        /**
         * String resource id of the last error, 0 until one is reported.
         */
        int error;

        public void onErrorOcurred(int errorCode) { error = errorCode; }
        public void onExchangesReceived(ArrayList<CoingeckoExchangeSimpleEntity> exchanges) { shown = exchanges; }
        public void onPairsReceived(ArrayList<CoingeckoExchangeEntity> pairs) { shown = pairs; }
        public void onRequestFinished() { }
        public void onRequestStarted() { }
        public void onSorterOptionChanged(int option) { }
        public void onSorterOptionChanged(int newOption, int oldOption) { }
        public void onSorterSelected(int option) { }
    }

    /**
     * Maps each row to the text the tests compare: the pair for a CoingeckoExchangeEntity,
     * otherwise the exchange name; any other type fails the cast.
     */
    private static List<String> names(ArrayList<?> list) {
        List<String> names = new ArrayList<>();
        for (Object o : list) {
            names.add(o instanceof CoingeckoExchangeEntity ? ((CoingeckoExchangeEntity) o).getPair()
                    : ((CoingeckoExchangeSimpleEntity) o).getName());
        }
        return names;
    }

    @Test
    public void listFromNavigationAndTapOpensPairs() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_exchanges)) {
            RecyclerView rv = c.get().findViewById(R.id.rvExchanges);
            // Six rows are loaded; the second row is Kraken, so its click starts details with
            // exchange_id "kraken".
            idleUntil(() -> rv.getChildCount() == 6);
            assertEquals("Binance", text(rv.getChildAt(0), R.id.tvName));
            rv.getChildAt(1).performClick();
            Intent intent = shadowOf(c.get()).getNextStartedActivity();
            assertEquals("kraken", intent.getStringExtra("exchange_id"));

            // Builds the details activity from the intent the click produced, so it receives the
            // exchange id exactly as the list passed it.
            try (ActivityController<ExchangesDetailsActivity> d =
                         Robolectric.buildActivity(ExchangesDetailsActivity.class, intent).setup()) {
                RecyclerView pairs = d.get().findViewById(R.id.rvPairs);
                idleUntil(() -> pairs.getChildCount() == 4);
                assertEquals("BTC/USD", text(pairs.getChildAt(0), R.id.tvMarketPair));
                assertEquals("Kraken", d.get().getTitle().toString());
            }
        }
    }

    @Test
    public void fourSortOptions() {
        Screen screen = new Screen();
        ExchangesPresenter presenter = new ExchangesPresenter(screen, new InternetUtils(RuntimeEnvironment.getApplication()));
        // Three exchanges with mixed-case names and BTC volumes 1, 3 and 2; Gson reads the
        // unquoted keys and single quotes leniently.
        ArrayList<CoingeckoExchangeSimpleEntity> list = new Gson().fromJson(
                "[{name:'b',trade_volume_24h_btc:1},{name:'C',trade_volume_24h_btc:3},{name:'a',trade_volume_24h_btc:2}]",
                new TypeToken<ArrayList<CoingeckoExchangeSimpleEntity>>() { }.getType());
        presenter.onEventMainThread(new ExchangesEvent(ExchangesEvent.ON_SUCCESS_EXCHANGES_LIST, list));
        // The default order is by volume, highest first: C (3), a (2), b (1).
        assertEquals(List.of("C", "a", "b"), names(screen.shown));
        // Option 0 sorts names descending ignoring case (C, b, a); option 2 sorts them ascending
        // (a, b, C); option 3 sorts by volume ascending: b (1), a (2), C (3).
        presenter.onSortOptionChanged(0);
        assertEquals(List.of("C", "b", "a"), names(screen.shown));
        presenter.onSortOptionChanged(2);
        assertEquals(List.of("a", "b", "C"), names(screen.shown));
        presenter.onSortOptionChanged(3);
        assertEquals(List.of("b", "a", "C"), names(screen.shown));
        // The query "c" matches C regardless of case and filters the list as last sorted.
        presenter.onQueryTextChanged("c");
        assertEquals(List.of("C"), names(screen.shown));

        // A failure event carries no list and reports the try_again_later string id.
        presenter.onEventMainThread(new ExchangesEvent(ExchangesEvent.ON_FAILURE_EXCHANGES_LIST, null));
        assertEquals(R.string.try_again_later, screen.error);
    }

    @Test
    public void volumesConvertedToTheChosenCurrency() throws Exception {
        Screen screen = new Screen();
        ExchangesPresenter presenter = new ExchangesPresenter(screen, new InternetUtils(RuntimeEnvironment.getApplication()));
        presenter.onCreate();
        // The expected value converts the BTC volume to USD with the BTC price, then to the target
        // currency with its USD rate; for example, volume 10 at 30000 with an EUR rate of 0.9
        // gives 270000.
        double btcUsd = StandInData.bySymbol("BTC").priceUsd;
        try {
            presenter.onCurrencyChanged("EUR");
            idleUntil(() -> screen.shown != null);
            for (Object o : screen.shown) {
                CoingeckoExchangeSimpleEntity e = (CoingeckoExchangeSimpleEntity) o;
                assertEquals(e.getVolumeBtc() * btcUsd * StandInData.USD_RATES.get("EUR"), e.getVolumeConverted(), 1e-3);
            }
            // Cached list and rates: the conversion is redone at once; BTC writes nothing.
            CoingeckoExchangeSimpleEntity first = (CoingeckoExchangeSimpleEntity) screen.shown.get(0);
            presenter.onCurrencyChanged("JPY");
            assertEquals(first.getVolumeBtc() * btcUsd * StandInData.USD_RATES.get("JPY"), first.getVolumeConverted(), 1e-3);
            presenter.onCurrencyChanged("BTC");
            assertEquals(first.getVolumeBtc() * btcUsd * StandInData.USD_RATES.get("JPY"), first.getVolumeConverted(), 1e-3);
        } finally {
            presenter.onDestroy();
        }
    }

    @Test
    public void pairsSortedAndSearched() throws Exception {
        Screen screen = new Screen();
        ExchangesDetailsPresenter presenter = new ExchangesDetailsPresenter(screen,
                new InternetUtils(RuntimeEnvironment.getApplication()), "kraken");
        presenter.onCreate();
        try {
            // onRequest fetches the pairs for the exchange id given to the constructor.
            presenter.onRequest();
            idleUntil(() -> screen.shown != null);
            assertEquals(List.of("BTC/USD", "BTC/EUR", "ETH/USD", "LTC/EUR"), names(screen.shown));
            // With this data, option 6 gives the pairs in reverse alphabetical order and option 5
            // in alphabetical order.
            presenter.onSortOptionChanged(6);
            assertEquals(List.of("LTC/EUR", "ETH/USD", "BTC/USD", "BTC/EUR"), names(screen.shown));
            presenter.onSortOptionChanged(5);
            assertEquals(List.of("BTC/EUR", "BTC/USD", "ETH/USD", "LTC/EUR"), names(screen.shown));
            // The search ignores case. "ethereum" appears in no pair text yet keeps ETH/USD, so
            // the search covers more than the pair shown.
            presenter.onQueryTextChanged("Eur");
            assertEquals(List.of("BTC/EUR", "LTC/EUR"), names(screen.shown));
            presenter.onQueryTextChanged("ethereum");
            assertEquals(List.of("ETH/USD"), names(screen.shown));
        } finally {
            presenter.onDestroy();
        }
    }

    @Test
    public void unknownExchangeShowsError() throws Exception {
        Screen screen = new Screen();
        // An id with no data makes the request fail; the screen gets the error and never a list.
        ExchangesDetailsPresenter presenter = new ExchangesDetailsPresenter(screen,
                new InternetUtils(RuntimeEnvironment.getApplication()), "nowhere");
        presenter.onCreate();
        try {
            presenter.onRequest();
            idleUntil(() -> screen.error == R.string.try_again_later);
            assertNull(screen.shown);
        } finally {
            presenter.onDestroy();
        }
    }

    @Test
    public void linksDeserializer() throws Exception {
        RestApiAdapter adapter = new RestApiAdapter();
        // Builds the client with the deserializer for exchange id "24" and calls the links
        // endpoint synchronously; link kinds absent from the response come back null, not as empty
        // lists.
        ExchangeLinksWrapper links = adapter.establecerConexion(adapter.buildExchangesLinksDeserializer("24"),
                "https://pro-api.coinmarketcap.com/").getAllExchageLinks("24").execute().body();
        assertEquals(List.of("https://www.kraken.example"), links.getWebsite());
        assertEquals(List.of("https://www.kraken.example/fees"), links.getFees());
        assertEquals(List.of("https://twitter.com/kraken"), links.getTwitter());
        assertNull(links.getBlog());
        assertNull(links.getChat());
    }
}
