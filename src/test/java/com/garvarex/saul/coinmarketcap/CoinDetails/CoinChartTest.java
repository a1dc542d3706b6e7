/*
 * Exercises the coin chart. The UI tests open CoinsDetailsActivity on page 0 through
 * CoinDetailsTest's coin, open and tab helpers, click the chart controls and wait on the main
 * looper with idleUntil. They then compare the plotted values with StandInData prices and with the
 * request lines ApiStandIn recorded. The model tests skip the UI: they register an Events
 * collector on the shared GreenRobotEventBus, call ChartModel directly and wait for the posted
 * ChartEvents. They unregister in a finally block so the collector does not outlive its test.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails;

import static com.garvarex.saul.coinmarketcap.CoinDetails.CoinDetailsTest.coin;
import static com.garvarex.saul.coinmarketcap.CoinDetails.CoinDetailsTest.open;
import static com.garvarex.saul.coinmarketcap.CoinDetails.CoinDetailsTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.CoinDetails.UI.CoinsDetailsActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ChartModel;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.events.ChartEvents;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.exchangesdialogfragment.ExchangesDialogFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.chartfragment.ui.ChartFragment;
import com.garvarex.saul.coinmarketcap.CoinDetails.fullscreenchartactivity.ui.FullScreenChartActivity;
import com.garvarex.saul.coinmarketcap.Lib.GreenRobotEventBus;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.ExchangesDB;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;
import com.garvarex.saul.coinmarketcap.standin.StandInData;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class CoinChartTest extends AppTestBase {

    private static final StandInData.Coin ETH = StandInData.byPaprikaId("eth-ethereum");

    /**
     * Set 0 holds the price in the chosen currency and set 1 the price in BTC, as the first test
     * checks. The cast fails if the chart holds another kind of data set.
     */
    private static LineDataSet lineSet(LineChart chart, int index) {
        return (LineDataSet) chart.getData().getDataSets().get(index);
    }

    /**
     * Takes the newest point. It throws IndexOutOfBoundsException on an empty set, so call it only
     * once the chart has data.
     */
    private static Entry last(LineDataSet set) {
        return set.getValues().get(set.getValues().size() - 1);
    }

    @Test
    public void chartTabShowsHistoryThenCandlesThenFullScreen() throws Exception {
        try (ActivityController<CoinsDetailsActivity> c = open(coin("eth-ethereum"), 0)) {
            CoinsDetailsActivity activity = c.get();
            LineChart chart = activity.findViewById(R.id.chart);
            // first the saved period, by default the whole history: USD on the left, BTC on the right
            idleUntil(() -> chart.getData() != null);
            Entry usd = last(lineSet(chart, 0));
            // Entry X values are milliseconds, so dividing by 1000 gives the Unix seconds that
            // priceAt takes; an X of 5,000,000 gives 5,000.
            long at = (long) usd.getX() / 1000;
            // The tolerance is a thousandth of the expected price, so it scales with the price
            // whether a coin is worth cents or thousands.
            assertEquals(ETH.priceAt(at), usd.getY(), ETH.priceAt(at) * 1e-3);
            // The right-hand set is ETH priced in BTC, derived here as the ratio of the two USD
            // prices at the same second.
            double btc = ETH.priceAt(at) / StandInData.bySymbol("BTC").priceAt(at);
            assertEquals(btc, last(lineSet(chart, 1)).getY(), btc * 1e-3);
            assertTrue(((TextView) activity.findViewById(R.id.tvCoinPrice)).getText().toString().startsWith("$"));

            activity.findViewById(R.id.tvCoinPrice7D).performClick();
            // Seven days of 86,400 seconds before NOW, turned into milliseconds to compare with
            // entry X values.
            long weekAgo = (StandInData.NOW - 7 * 86400) * 1000L;
            // The wait ends only once the first point is inside the week, which means the
            // whole-history data has been replaced.
            idleUntil(() -> lineSet(chart, 0).getValues().get(0).getX() >= weekAgo);
            // A 10-minute interval with limit 1008 covers 7 × 144 = 1008 points, one per 10
            // minutes over a week, hence more than 1000 values. The regex pins interval, quote and
            // limit but allows any start time.
            assertTrue(lineSet(chart, 0).getValues().size() > 1000);
            assertTrue(ApiStandIn.recorded().stream().anyMatch(r -> r.matches(
                    "api.coinpaprika.com /v1/tickers/eth-ethereum/historical\\?interval=10m&start=\\d+&quote=BTC&limit=1008")));

            activity.findViewById(R.id.ivChartCandle).performClick();
            CandleStickChart candles = activity.findViewById(R.id.chartCandle);
            idleUntil(() -> candles.getData() != null);
            assertEquals(85, ((CandleDataSet) candles.getData().getDataSets().get(0)).getValues().size());
            assertTrue(((TextView) activity.findViewById(R.id.tvOpenVal)).getText().length() > 0);

            // The full-screen action only starts an intent. The test builds
            // FullScreenChartActivity from that same intent so the extras reach it, then waits for
            // its own candle chart to get data.
            tab(activity, ChartFragment.class).onOptionsItemSelected(new RoboMenuItem(R.id.action_full_screen));
            Intent fullScreen = shadowOf(activity).getNextStartedActivity();
            assertEquals(FullScreenChartActivity.class.getName(), fullScreen.getComponent().getClassName());
            try (ActivityController<FullScreenChartActivity> f = Robolectric.buildActivity(FullScreenChartActivity.class, fullScreen).setup()) {
                CandleStickChart fullCandles = f.get().findViewById(R.id.chartCandle);
                idleUntil(() -> fullCandles.getData() != null);
            }
        }
    }

    @Test
    public void chartFollowsTheChosenCurrency() throws Exception {
        try (ActivityController<CoinsDetailsActivity> c = open(coin("eth-ethereum"), 0)) {
            LineChart chart = c.get().findViewById(R.id.chart);
            idleUntil(() -> chart.getData() != null);
            List<Entry> usd = lineSet(chart, 0).getValues();
            Spinner currencies = c.get().findViewById(R.id.spinnerChart);
            currencies.setSelection(CurrencyUtils.findCurrencyChartPosition("EUR", c.get()));
            // This compares by reference, so the wait ends when the chart holds a new values list,
            // not when the old values change in place.
            idleUntil(() -> lineSet(chart, 0).getValues() != usd);
            List<Entry> eur = lineSet(chart, 0).getValues();
            // Equal sizes show that the EUR series keeps the USD series' points.
            assertEquals(usd.size(), eur.size());
            // Point 10 in EUR must equal the USD point times the USD to EUR rate, within 0.01.
            assertEquals(usd.get(10).getY() * StandInData.USD_RATES.get("EUR"), eur.get(10).getY(), 1e-2);
            assertEquals("EUR", ((TextView) c.get().findViewById(R.id.cbUsd)).getText().toString());
        }
    }

    /** Collects what the chart model posts. */
    public static class Events {
        /**
         * Filled on whichever thread posts the event. The tests clear it before each request and
         * then wait on its size.
         */
        final List<ChartEvents> received = new ArrayList<>();

        /**
         * EventBus calls this for every ChartEvents posted while the instance is registered.
         */
        @Subscribe
        public void on(ChartEvents event) {
            received.add(event);
        }
    }

    @Test
    public void periodsMapToCandleRequestsAndCandlesKeepTheirTimes() throws Exception {
        Events events = new Events();
        GreenRobotEventBus.getInstance().register(events);
        ChartModel model = new ChartModel(new ExchangesDB(RuntimeEnvironment.getApplication()));
        // Each row is the period in days, the cryptocompare endpoint, the expected query tail and
        // the seconds between candles. For example, "1" asks histominute with limit 144 and
        // aggregate 10: 144 × 10 minutes is one day, with candles 600 s apart. "30" gives 90 × 8 h
        // = 30 days at 28,800 s, "365" gives 122 × 3 days = 366 days at 259,200 s, and "0" asks
        // for all data at 3-day aggregation.
        String[][] periods = {{"1", "histominute", "limit=144&aggregate=10", "600"}, {"30", "histohour", "limit=90&aggregate=8", "28800"},
                {"365", "histoday", "limit=122&aggregate=3", "259200"}, {"0", "histoday", "aggregate=3&allData=true", "259200"}};
        try {
            for (String[] p : periods) {
                events.received.clear();
                model.onBarChartRequested("Average", "ETH", "EUR", Integer.parseInt(p[0]), "eth-ethereum");
                idleUntil(() -> events.received.size() == 1);
                // The last cryptocompare request must be the one just made, with its query
                // parameters in this fixed order.
                List<String> sent = cryptocompareRequests();
                assertEquals("min-api.cryptocompare.com /data/" + p[1] + "?aggregatePredictableTimePeriods=false&e=CCCAGG&fsym=ETH&tsym=EUR&"
                        + p[2], sent.get(sent.size() - 1));
                ChartEvents event = events.received.get(0);
                assertEquals(ChartEvents.onSuccessTogetCandleHistory, event.getEventType());
                List<CandleEntry> candles = event.getCoinsDetailsGraph().getCandleDataSet().getValues();
                ArrayList<Long> times = event.getCoinsDetailsGraph().getUnixStampArray();
                for (int i = 1; i < candles.size(); i++) {
                    // Candle X is the index, not the time. The real times are in the parallel
                    // unix-stamp list in milliseconds, hence the × 1000 on the spacing.
                    assertEquals(i, candles.get(i).getX(), 0);
                    assertEquals(Long.parseLong(p[3]) * 1000, times.get(i) - times.get(i - 1));
                    // High and low must bound open and close for every candle from index 1 on.
                    assertTrue(candles.get(i).getHigh() >= Math.max(candles.get(i).getOpen(), candles.get(i).getClose()));
                    assertTrue(candles.get(i).getLow() <= Math.min(candles.get(i).getOpen(), candles.get(i).getClose()));
                }
            }
            events.received.clear();
            // An unknown quote currency must end in onFailedToGetHistory rather than a candle
            // event.
            model.onBarChartRequested("Average", "ETH", "XYZ", 7, "eth-ethereum");
            idleUntil(() -> events.received.size() == 1);
            assertEquals(ChartEvents.onFailedToGetHistory, events.received.get(0).getEventType());
        } finally {
            // The bus is a singleton; left registered, this collector would keep receiving the
            // events of later tests.
            GreenRobotEventBus.getInstance().unregister(events);
        }
    }

    @Test
    public void aFailedHistoryRequestIsReported() throws Exception {
        Events events = new Events();
        GreenRobotEventBus.getInstance().register(events);
        try {
            new ChartModel(new ExchangesDB(RuntimeEnvironment.getApplication())).requestCoinChart("xyz-unlisted", 0, 7);
            // other tests' late chart answers may reach the bus too
            idleUntil(() -> events.received.stream().anyMatch(e -> e.getEventType() == ChartEvents.onFailedToGetHistory));
        } finally {
            GreenRobotEventBus.getInstance().unregister(events);
        }
    }

    @Test
    public void customExchangesNeedTheAdOrThePaidVersion() throws Exception {
        try (ActivityController<CoinsDetailsActivity> c = open(coin("eth-ethereum"), 0)) {
            CoinsDetailsActivity activity = c.get();
            activity.findViewById(R.id.ivChartCandle).performClick();
            TextView exchange = activity.findViewById(R.id.tvCandleExchange);
            assertEquals("Average", exchange.getText().toString());
            exchange.performClick();
            // Without the pro flag, tapping the exchange shows a dialog whose message is
            // free_custom_exchange_msg instead of the exchange list.
            TextView offer = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            assertEquals(activity.getString(R.string.free_custom_exchange_msg), offer.getText().toString());

            // With BILLING_IS_PRO set, the same tap opens ExchangesDialogFragment in the chart
            // fragment's child manager. Idling lets that fragment transaction run before the
            // lookup by tag.
            new PreferenceUtils(activity).setBoolean(PreferenceUtils.BILLING_IS_PRO, true);
            exchange.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            ChartFragment chart = tab(activity, ChartFragment.class);
            ExchangesDialogFragment dialog = (ExchangesDialogFragment) chart.getChildFragmentManager()
                    .findFragmentByTag("exchanges_dialog_fragment");
            assertNotNull(dialog);
            ListView list = dialog.getView().findViewById(R.id.listView1);
            // Seven entries: Average plus six exchanges.
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 7);
            // Average first, then by name: Binance, Bitfinex, Bitstamp, Coinbase, Kraken, ZB.COM
            list.performItemClick(null, 5, 5);
            // In that order position 5 is Kraken (Average 0, Binance 1, Bitfinex 2, Bitstamp 3,
            // Coinbase 4), and the label must show it at once.
            assertEquals("Kraken", exchange.getText().toString());
            // Picking an exchange must send a fresh candle request with e=Kraken for ETH in USD.
            idleUntil(() -> cryptocompareRequests().get(cryptocompareRequests().size() - 1).contains("e=Kraken&fsym=ETH&tsym=USD"));
        }
    }

    /** The requests sent to cryptocompare, in order (image loads go to other hosts meanwhile). */
    private static List<String> cryptocompareRequests() {
        // Each recorded entry reads "host path?query", so the host followed by a space picks out
        // the cryptocompare calls in the order they were sent.
        return ApiStandIn.recorded().stream().filter(r -> r.startsWith("min-api.cryptocompare.com "))
                .collect(java.util.stream.Collectors.toList());
    }
}
