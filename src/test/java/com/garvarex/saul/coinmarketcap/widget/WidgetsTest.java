/*
 * Tests the home-screen widgets end to end under Robolectric. setUp installs a WorkManager that
 * runs on one background thread and registers three widget providers as receivers. Widget tests
 * bind an id through the shadow AppWidgetManager, run the matching configure activity, and then
 * poll the rendered RemoteViews, the broadcasts sent and the WorkManager state found by tag. Other
 * tests call the WidgetHelper statics and the worker scheduling directly. The helpers at the
 * bottom read widget text, count recorded API requests and look up the single WorkInfo for a tag.
 */
package com.garvarex.saul.coinmarketcap.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.work.Configuration;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.WidgetDB;
import com.garvarex.saul.coinmarketcap.widget.helper.WidgetHelper;
import com.garvarex.saul.coinmarketcap.widget.mywidget1.MyWidget1Worker;
import com.garvarex.saul.coinmarketcap.widget.mywidget2.MyWidget2;
import com.garvarex.saul.coinmarketcap.widget.mywidget2.MyWidgetConfigureActivity2;
import com.garvarex.saul.coinmarketcap.widget.mywidget3.MyWidget3;
import com.garvarex.saul.coinmarketcap.widget.mywidget3.MyWidgetConfigureActivity3;
import com.garvarex.saul.coinmarketcap.widget.mywidget5.MyWidget5;
import com.garvarex.saul.coinmarketcap.widget.widgetalarm.MyWidgetWorkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class WidgetsTest extends AppTestBase {

    /**
     * Both fields are reset by setUp before every test.
     */
    private Application app;
    private AppWidgetManager manager;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Tests wrap this manager with shadowOf to bind ids, create widgets and read the views
        // rendered for an id.
        manager = AppWidgetManager.getInstance(app);
        // The host's WorkManager, which the library's own provider starts on a device.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(app, new Configuration.Builder().build(),
                new WorkManagerTaskExecutor(Executors.newSingleThreadExecutor()), true));
        // Robolectric reads no receivers from the compiled manifest: the providers are registered here.
        for (AppWidgetProvider provider : new AppWidgetProvider[]{new MyWidget2(), new MyWidget3(), new MyWidget5()}) {
            // Each test gets fresh provider instances, registered with an empty filter.
            app.registerReceiver(provider, new IntentFilter());
        }
    }

    @After
    public void dropWorkManager() {
        // Clears the static delegate installed in setUp so that the next test starts with its own
        // WorkManager instance.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void widget2ShowsChosenCoinInChosenCurrencyAndRefreshes() throws Exception {
        // The pro flag is set before the configure activity starts; the free-version test shows
        // that without it, save is disabled and a dialog appears.
        setPaid(true);
        int id = 21;
        Activity configure = configure(MyWidgetConfigureActivity2.class, MyWidget2.class, id);
        pickCoin(configure, "Ethereum (ETH)");
        // Currency item 1 and refresh item 2 are picked by list position; the expected "€2,300.00"
        // and "ETH/EUR" below tie item 1 to EUR.
        pickInDialog(configure, R.id.tvCurrencyValue, 1);
        pickInDialog(configure, R.id.tvRefreshVale, 2);
        configure.findViewById(R.id.rbSolid).performClick();
        configure.findViewById(R.id.rbWhite).performClick();
        configure.findViewById(R.id.btnSave).performClick();
        // The price arrives asynchronously, so the test polls the rendered view instead of
        // checking right after save.
        idleUntil(() -> text(id, R.id.tvPrice).equals("€2,300.00"));
        assertEquals("ETH/EUR", text(id, R.id.tvPair));
        // With the solid style and white colour picked, the price text must be black.
        assertEquals(Color.BLACK, ((TextView) shadowOf(manager).getViewFor(id).findViewById(R.id.tvPrice)).getCurrentTextColor());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // Saving must leave exactly one periodic job under the widget-2 tag, in the ENQUEUED
        // state.
        assertEquals(WorkInfo.State.ENQUEUED, work("alert_for_widgets_type_2").getState());

        // Configuring already fetched this ticker, so the count is taken before the reload click
        // and the test waits for it to grow, not for a fixed number.
        long before = requests("/v1/tickers/eth-ethereum?quotes=EUR");
        shadowOf(manager).getViewFor(id).findViewById(R.id.ivReload).performClick();
        idleUntil(() -> requests("/v1/tickers/eth-ethereum?quotes=EUR") > before);
        // The reload must also broadcast the widget-2 update action.
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.garvarex.saul.coinmarketcap.UPDATE_WIDGET_2".equals(i.getAction())));

        delete(MyWidget2.class, id);
        // Deleting and disabling the last widget of this type must cancel its job.
        assertEquals(WorkInfo.State.CANCELLED, work("alert_for_widgets_type_2").getState());
    }

    @Test
    public void widget3ShowsPriceAndChanges() throws Exception {
        setPaid(true);
        int id = 31;
        Activity configure = configure(MyWidgetConfigureActivity3.class, MyWidget3.class, id);
        configure.findViewById(R.id.btnSave).performClick();
        idleUntil(() -> text(id, R.id.tvPrice).equals("$42,000.00"));
        assertEquals("BTC/USD", text(id, R.id.tvPair));
        assertEquals("0.2%", text(id, R.id.tvChange1HValue));
        assertEquals("1.5%", text(id, R.id.tvChange1DValue));
        assertEquals("-3.0%", text(id, R.id.tvChange7DValue));
        assertEquals(WorkInfo.State.ENQUEUED, work("alert_for_widgets_type_3").getState());
        delete(MyWidget3.class, id);
        assertEquals(WorkInfo.State.CANCELLED, work("alert_for_widgets_type_3").getState());
    }

    @Test
    public void widget5ShowsGlobalMarketData() throws Exception {
        // Widget 5 is created straight through the shadow, with no configure activity and no pro
        // flag, and renders on its own.
        int id = shadowOf(manager).createWidget(MyWidget5.class, R.layout.my_widget5);
        idleUntil(() -> !text(id, R.id.tvMarketCapValue).isEmpty());
        // Large market totals are formatted with thousands separators and no decimals.
        assertEquals("$1,167,340,000,000", text(id, R.id.tvMarketCapValue));
        assertEquals("$34,200,000,000", text(id, R.id.tvVolValue));
        assertEquals("USD", text(id, R.id.tvPair));
    }

    @Test
    public void oneWorkerUpdatesTheProviderOfItsWidgetType() throws Exception {
        // providers[i] is the widget class that tags[i] must update; for example, the tag
        // "alert_for_widgets_type_3" must end in an update broadcast aimed at MyWidget3.
        Class<?>[] providers = {MyWidget2.class, MyWidget3.class, MyWidget5.class};
        String[] tags = {"alert_for_widgets_type_2", "alert_for_widgets_type_3", "alert_for_widgets_type_5"};
        for (int i = 0; i < tags.length; i++) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(MyWidget1Worker.class)
                    .setInputData(new Data.Builder().putString("WIDGET_TYPE", tags[i]).build()).build();
            WorkManager.getInstance(app).enqueue(request);
            // workState blocks on WorkManager's future, so each poll sees the worker's current
            // state.
            idleUntil(() -> workState(request) == WorkInfo.State.SUCCEEDED);
            List<Intent> sent = shadowOf(app).getBroadcastIntents();
            // Only the last broadcast is checked, so the worker's update has to be the final
            // broadcast it sends.
            Intent last = sent.get(sent.size() - 1);
            assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, last.getAction());
            assertEquals(providers[i].getName(), last.getComponent().getClassName());
        }
    }

    @Test
    public void refreshIntervalsMapToPeriods() throws Exception {
        // Expected period in minutes for each index passed to create, so index 3 must give 180 ×
        // 60000 = 10,800,000 ms. Index 4 is expected to give 30 minutes, the same as index 1.
        long[] minutes = {15, 30, 60, 180, 30};
        for (int i = 0; i < minutes.length; i++) {
            // Each index gets its own tag so that work() finds exactly one WorkInfo per pass.
            MyWidgetWorkManager.create(MyWidget1Worker.class, "interval" + i, i);
            WorkSpec spec = WorkManagerImpl.getInstance(app).getWorkDatabase().workSpecDao()
                    .getWorkSpec(work("interval" + i).getId().toString());
            // intervalDuration is stored in milliseconds, hence the factor of 60000.
            assertEquals(minutes[i] * 60000, spec.intervalDuration);
        }
    }

    @Test
    public void textSizesGrowPastEachWidgetsThreshold() {
        // A normal widget 170 wide and 100 high gets sizes 14 and 11, while one 100 wide and 110
        // high gets 16 and 13; only min width and max height are set in these options.
        Map<String, Integer> normal = WidgetHelper.requestTextSizesForNormalWidgets(app, size(170, 100));
        assertEquals(14, (int) normal.get(WidgetHelper.TEXT_SIZE_NORMAL_TAG));
        assertEquals(11, (int) normal.get(WidgetHelper.TEXT_SIZE_SMALL_TAG));
        normal = WidgetHelper.requestTextSizesForNormalWidgets(app, size(100, 110));
        assertEquals(16, (int) normal.get(WidgetHelper.TEXT_SIZE_NORMAL_TAG));
        assertEquals(13, (int) normal.get(WidgetHelper.TEXT_SIZE_SMALL_TAG));
        // At the same 200 × 100 size, widget 2 gets a big size of 22 and the big widgets get 18;
        // the big widgets reach 22 at a width of 250.
        assertEquals(22, (int) WidgetHelper.requestTextSizesForWidgets2(app, size(200, 100)).get(WidgetHelper.TEXT_SIZE_BIG_TAG));
        assertEquals(18, (int) WidgetHelper.requestTextSizesForBigWidgets(app, size(200, 100)).get(WidgetHelper.TEXT_SIZE_BIG_TAG));
        assertEquals(22, (int) WidgetHelper.requestTextSizesForBigWidgets(app, size(250, 100)).get(WidgetHelper.TEXT_SIZE_BIG_TAG));
    }

    @Test
    public void backgroundsFollowTheChosenStyleAndColour() {
        assertEquals(R.drawable.widget_background_solid_blue, WidgetHelper.getSelectedLayoudId(R.id.rbSolid, R.id.rbBlue));
        assertEquals(R.drawable.widget_background_solid_black, WidgetHelper.getSelectedLayoudId(R.id.rbSolid, R.id.rbBlack));
        assertEquals(R.drawable.widget_background_translucent_white, WidgetHelper.getSelectedLayoudId(R.id.rbTranslucent, R.id.rbWhite));
        assertEquals(R.drawable.widget_background_translucent_blue, WidgetHelper.getSelectedLayoudId(R.id.rbTranslucent, R.id.rbBlue));
        assertEquals(R.drawable.widget_background_translucent_black, WidgetHelper.getSelectedLayoudId(R.id.rbTranslucent, R.id.rbBlack));
        // With neither radio button chosen (-1, -1), the background falls back to translucent
        // black.
        assertEquals(R.drawable.widget_background_translucent_black, WidgetHelper.getSelectedLayoudId(-1, -1));
        RemoteViews dark = new RemoteViews(app.getPackageName(), R.layout.my_widget2);
        WidgetHelper.changeTextViewColors(R.drawable.widget_background_solid_black, dark, app);
        // apply inflates the RemoteViews into a real view tree so that the colour set by
        // changeTextViewColors can be read back.
        TextView price = dark.apply(app, null).findViewById(R.id.tvPrice);
        assertEquals(app.getColor(R.color.white), price.getCurrentTextColor());
    }

    @Test
    public void freeVersionAsksForProBeforeSaving() {
        setPaid(false);
        Activity configure = configure(MyWidgetConfigureActivity2.class, MyWidget2.class, 41);
        // Without the pro flag, the configure activity must disable saving and already be showing
        // a dialog.
        assertFalse(configure.findViewById(R.id.btnSave).isEnabled());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds only the two size options the text-size helpers are given here.
     */
    private static Bundle size(int minWidth, int maxHeight) {
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, minWidth);
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, maxHeight);
        return options;
    }

    /**
     * Turns the future's checked exceptions into an AssertionError so that the lambda polling in
     * idleUntil can call it.
     */
    private WorkInfo.State workState(OneTimeWorkRequest request) {
        try {
            return WorkManager.getInstance(app).getWorkInfoById(request.getId()).get().getState();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The id is bound to the provider before the configure activity starts, and the activity gets
     * it as an extra. The returned activity has already gone through setup.
     */
    private Activity configure(Class<? extends Activity> activity, Class<? extends AppWidgetProvider> provider, int id) {
        shadowOf(manager).bindAppWidgetId(id, new ComponentName(app, provider));
        Intent intent = new Intent(app, activity).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /**
     * Opens the coin picker and waits until its list has an adapter, since the list loads
     * asynchronously. It then builds each row from the adapter and clicks every row whose text
     * matches the label; if none matches, the final assertion fails.
     */
    private void pickCoin(Activity configure, String label) throws Exception {
        configure.findViewById(R.id.tvCoinValue).performClick();
        idle();
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView1);
        idleUntil(() -> list.getAdapter() != null);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built through the adapter instead of being read as list children, so a
            // match does not depend on the list having laid out its rows.
            View row = list.getAdapter().getView(i, null, list);
            if (label.equals(text(row, R.id.text1))) {
                list.performItemClick(row, i, i);
            }
        }
        idle();
        assertEquals(label, ((TextView) configure.findViewById(R.id.tvCoinValue)).getText().toString());
    }

    private void pickInDialog(Activity configure, int field, int position) {
        configure.findViewById(field).performClick();
        idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks by position in the latest AlertDialog's list, with an id equal to the position.
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    private void delete(Class<? extends AppWidgetProvider> provider, int id) throws Exception {
        // Sends DELETED for the id and then DISABLED, both aimed directly at the provider class;
        // after idling, the widget's saved row must be gone.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).setClass(app, provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, provider));
        idle();
        assertEquals(null, new WidgetDB(app).getSavedWidgetByWidgetId(id));
    }

    /**
     * Fails unless exactly one WorkInfo has the tag, so a missing job or a duplicate job is caught
     * here.
     */
    private WorkInfo work(String tag) throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(app).getWorkInfosByTag(tag).get();
        assertEquals(1, infos.size());
        return infos.get(0);
    }

    /**
     * Returns "" when the widget has not been rendered yet or its text is null, so that polling
     * predicates can call equals or isEmpty without a NullPointerException.
     */
    private String text(int id, int view) {
        View widget = shadowOf(manager).getViewFor(id);
        CharSequence t = widget == null ? null : ((TextView) widget.findViewById(view)).getText();
        return t == null ? "" : t.toString();
    }

    /**
     * Counts recorded request URLs ending in the given path and query, so the host part is
     * ignored.
     */
    private static long requests(String pathAndQuery) {
        return com.garvarex.saul.coinmarketcap.standin.ApiStandIn.recorded().stream()
                .filter(r -> r.endsWith(pathAndQuery)).count();
    }

    private void setPaid(boolean paid) {
        new PreferenceUtils(app).setBoolean(PreferenceUtils.BILLING_IS_PRO, paid);
    }

    /**
     * Drains only the main looper; work on WorkManager's own thread is not waited for here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
