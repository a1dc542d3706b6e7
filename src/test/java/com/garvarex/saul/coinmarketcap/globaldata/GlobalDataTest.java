/*
 * Tests the global market data screen. It covers the detail texts and the CombinedChart reached
 * from Navigation, conversion through both currency spinners, the chart deserializer built by
 * RestApiAdapter, and GlobalDataChartPresenter with no network. Chart expectations are computed
 * from StandInData, so changes to its coins change the expected figures.
 */
package com.garvarex.saul.coinmarketcap.globaldata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.CurrencyUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.RestApi.Adapter.RestApiAdapter;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.GlobalDataChartPresenter;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.entity.GlobalDataChartFormattedEntity;
import com.garvarex.saul.coinmarketcap.globaldata.chartfragment.ui.GlobalDataChartView;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;
import com.garvarex.saul.coinmarketcap.standin.StandInData;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

public class GlobalDataTest extends AppTestBase {

    /**
     * The first line data set of the chart holds the market cap series.
     */
    private static List<Entry> marketCap(CombinedChart chart) {
        return ((LineDataSet) chart.getData().getLineData().getDataSets().get(0)).getValues();
    }

    private static double totalAt(long unixSeconds) {
        double total = 0;
        // Sums price at that moment times circulating supply over every coin; for example, prices
        // 10 and 2 with supplies 100 and 50 give 1100.
        for (StandInData.Coin c : StandInData.COINS) total += c.priceAt(unixSeconds) * c.circulatingSupply;
        return total;
    }

    private static String text(ActivityController<Navigation> c, int id) {
        return ((TextView) c.get().findViewById(id)).getText().toString();
    }

    @Test
    public void detailsAndChartFromNavigation() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_global_data)) {
            idleUntil(() -> c.get().findViewById(R.id.tvTotalMarketCap) != null && !text(c, R.id.tvTotalMarketCap).isEmpty());
            assertEquals("$1,167,340,000,000", text(c, R.id.tvTotalMarketCap));
            assertEquals("$34,200,000,000", text(c, R.id.tvAlgorithmVal));
            // Dominance as a percentage: 8.19e11 out of the 1.16734e12 total, times 100, about
            // 70.16; the "%" is stripped before parsing.
            assertEquals(8.19e11 * 100 / 1.16734e12, Double.parseDouble(text(c, R.id.tvProofTypeVal).replace("%", "")), 1e-9);
            assertEquals("5.0", text(c, R.id.tvStartDateVal));

            // the chart opens on the whole history, one point a day
            CombinedChart chart = c.get().findViewById(R.id.chart);
            idleUntil(() -> chart.getData() != null);
            assertEquals(2000, marketCap(chart).size());
            Entry last = marketCap(chart).get(1999);
            // Entry x values are milliseconds, so dividing by 1000 gives the seconds totalAt
            // expects; the tolerance is 0.01% of the value.
            assertEquals(totalAt((long) last.getX() / 1000), last.getY(), last.getY() * 1e-4);
            // The bar data holds the volume series, with one bar per market cap point.
            assertEquals(2000, chart.getData().getBarData().getDataSets().get(0).getEntryCount());
            assertTrue(text(c, R.id.tvMarketCap).startsWith("$"));

            // a touch on the chart that the system cancels gives the pager its swiping back
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            chart.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 10, 10, 0));
            // Reads the pager's private "enabled" field by reflection; true means swiping works
            // again after the cancel.
            assertTrue(ReflectionHelpers.<Boolean>getField(c.get().findViewById(R.id.viewPager), "enabled"));

            // a period asks for its range only, hourly
            c.get().findViewById(R.id.tvPeriod7D).performClick();
            // Start of the 7-day range in milliseconds; the first point landing within 200 seconds
            // of it shows the new range has loaded.
            long weekAgo = (StandInData.NOW - 7 * 86400) * 1000L;
            idleUntil(() -> marketCap(chart).get(0).getX() >= weekAgo - 200_000);
            // 168 hourly points, with one point of tolerance either way.
            assertEquals(7 * 24, marketCap(chart).size(), 1);
            // The request path carries the range start and end as two numbers.
            assertTrue(ApiStandIn.recorded().stream().anyMatch(r -> r.matches("graphs2.coinmarketcap.com /global/marketcap-total/\\d+/\\d+")));
        }
    }

    @Test
    public void chosenCurrencyConvertsDetailsAndChart() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_global_data)) {
            idleUntil(() -> c.get().findViewById(R.id.chart) != null && !text(c, R.id.tvTotalMarketCap).isEmpty());
            CombinedChart chart = c.get().findViewById(R.id.chart);
            idleUntil(() -> chart.getData() != null);
            List<Entry> usd = marketCap(chart);
            double eur = StandInData.USD_RATES.get("EUR");

            ((Spinner) c.get().findViewById(R.id.spinnerChart)).setSelection(CurrencyUtils.findCurrencyChartPosition("EUR", c.get()));
            // Compares by identity: a new values list means the chart was rebuilt for the new
            // currency.
            idleUntil(() -> marketCap(chart) != usd);
            assertEquals(usd.size(), marketCap(chart).size());
            // Each point equals the USD value times the EUR rate, within one millionth of the
            // value.
            assertEquals(usd.get(100).getY() * eur, marketCap(chart).get(100).getY(), usd.get(100).getY() * 1e-6);
            // The chart currency is stored under GLOBAL_DATA_CHART_CURRENCY.
            assertEquals("EUR", new PreferenceUtils(c.get()).getString(PreferenceUtils.GLOBAL_DATA_CHART_CURRENCY, ""));

            ((Spinner) c.get().findViewById(R.id.spinnerCurrency)).setSelection(CurrencyUtils.findCurrencyPosition("EUR", c.get()));
            // The details spinner is separate from the chart spinner; once converted, the "$"
            // disappears, and 1,167,340,000,000 times the EUR rate gives 1,073,952,800,000, which
            // implies a rate of 0.92.
            idleUntil(() -> !text(c, R.id.tvTotalMarketCap).startsWith("$"));
            assertEquals("€1,073,952,800,000", text(c, R.id.tvTotalMarketCap));
        }
    }

    @Test
    public void deserializerReadsBothSeriesAndNeedsThem() {
        Gson gson = new RestApiAdapter().construyeGsonDeserializadorGlobalData();
        // Each series is an array of [timestamp, value] pairs.
        GlobalDataChartEntity entity = gson.fromJson("{\"market_cap_by_available_supply\":[[1000,5.5],[2000,6]],"
                + "\"volume_usd\":[[1000,7]]}", GlobalDataChartEntity.class);
        assertEquals(2, entity.getMarketCap().size());
        assertEquals(2000f, entity.getMarketCap().get(1).getTimeStamp(), 0);
        assertEquals(5.5f, entity.getMarketCap().get(0).getValue(), 0);
        assertEquals(7f, entity.getVolume().get(0).getValue(), 0);
        try {
            // With volume_usd absent the deserializer throws NullPointerException, so both series
            // are required.
            gson.fromJson("{\"market_cap_by_available_supply\":[]}", GlobalDataChartEntity.class);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void offlineChartAsksNothing() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network, InternetUtils built on this ConnectivityManager reports offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        int[] errors = new int[2];
        GlobalDataChartPresenter presenter = new GlobalDataChartPresenter(new GlobalDataChartView() {
            public void onChartReceived(GlobalDataChartFormattedEntity entity) { }
            public void onLoading(boolean value) { }
            public void onErrorOcurred(int message, int cardMessage) { errors[0] = message; errors[1] = cardMessage; }
            public void onCurrencyReceived(String currency) { }
        }, new InternetUtils(cm), new PreferenceUtils(RuntimeEnvironment.getApplication()));
        // Chart requests are counted before and after; an unchanged count shows nothing was sent.
        long requests = ApiStandIn.recorded().stream().filter(r -> r.startsWith("graphs2.")).count();
        presenter.onPeriodSelected(7);
        // Two ids are reported: the general message and the chart card's message.
        assertEquals(R.string.no_internet, errors[0]);
        assertEquals(R.string.no_data_chart, errors[1]);
        assertEquals(requests, ApiStandIn.recorded().stream().filter(r -> r.startsWith("graphs2.")).count());
    }
}
