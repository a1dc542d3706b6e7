/*
 * Exercises the crypto calendar screen in two ways. One is through the Navigation activity under
 * Robolectric, clicking menu items, dialogs and date pickers and then reading the RecyclerView and
 * the header texts. The other calls CryptoCalendarPresenter directly, with the Screen recorder
 * taking the place of the view. Event lists arrive asynchronously, so both paths wait with
 * idleUntil from AppTestBase, and the expected counts and titles come from StandInData and the
 * requests ApiStandIn answers. The presenter test calls onCreate before any request and pairs it
 * with onDestroy in a finally block.
 */
package com.garvarex.saul.coinmarketcap.cryptocalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Lib.DatePickerFragment;
import com.garvarex.saul.coinmarketcap.Lib.utils.InternetUtils;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCategoryEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarCoinsEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.entity.CryptoCalendarEntity;
import com.garvarex.saul.coinmarketcap.cryptocalendar.ui.CryptoCalendarView;
import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;
import com.garvarex.saul.coinmarketcap.standin.StandInData;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

public class CryptoCalendarTest extends AppTestBase {

    /** Records what the presenter shows. */
    static class Screen implements CryptoCalendarView {
        /**
         * English titles of the last list delivered. onRequestStarted resets this to null, so
         * waiting for "titles != null" means a new response has arrived and the earlier list is
         * not read by mistake.
         */
        List<String> titles;
        String period;
        boolean secondPickerShown;

        public void onCalendarReceived(ArrayList<CryptoCalendarEntity> events) {
            titles = new ArrayList<>();
            for (CryptoCalendarEntity e : events) titles.add(e.getTitle().getEnglish());
        }
        public void onCategoriesSuccess(ArrayList<CryptoCalendarCategoryEntity> categories) { }
        public void onCoinsSuccess(ArrayList<CryptoCalendarCoinsEntity> coins) { }
        /**
         * Last "from - to" label the presenter produced, compared against the dates the test
         * picked.
         */
        public void onNewPeriodCreated(String period) { this.period = period; }
        public void onRequestFailed(int errorCode) { }
        public void onRequestFinished() { }
        public void onRequestStarted() { titles = null; }
        /**
         * Set when the presenter asks for the end-date picker after the start date is chosen.
         */
        public void onSecondCalendarRequested() { secondPickerShown = true; }
    }

    @Test
    public void calendarFromNavigationNarrowsToCoinAndCategory() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_crypto_calendar)) {
            Navigation activity = c.get();
            RecyclerView rv = activity.findViewById(R.id.rvCalendar);
            // Five rows is the unfiltered list the screen loads on opening, before any coin,
            // category or period is set.
            idleUntil(() -> rv.getAdapter().getItemCount() == 5);

            shadowOf(activity).clickMenuItem(R.id.action_coins);
            idleUntil(() -> activity.getFragmentManager().findFragmentByTag("coins") != null);
            DialogFragment coins = (DialogFragment) activity.getFragmentManager().findFragmentByTag("coins");
            ListView list = coins.getView().findViewById(R.id.listView);
            // Position 0 of the coin dialog's list is Bitcoin here; choosing it narrows the list
            // to three events and sets the tvCoin header.
            list.performItemClick(null, 0, 0);
            idleUntil(() -> rv.getAdapter().getItemCount() == 3);
            assertEquals("Bitcoin", ((TextView) activity.findViewById(R.id.tvCoin)).getText().toString());

            shadowOf(activity).clickMenuItem(R.id.action_categories);
            idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // Ticks the item at index 2 of the multi-choice category dialog and confirms with the
            // positive button; the coin and category filters together leave one event.
            dialog.getListView().performItemClick(null, 2, 2);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idleUntil(() -> rv.getAdapter().getItemCount() == 1);
            // An extra idle lets the RecyclerView lay out the new row before getChildAt(0) reads
            // it.
            shadowOf(Looper.getMainLooper()).idle();
            TextView title = rv.getChildAt(0).findViewById(R.id.tvTitle);
            assertEquals("Bitcoin developers conference", title.getText().toString());

            // StandInData.NOW is in Unix seconds, and integer division by 86400 gives the epoch
            // day; for example NOW = 172800 gives day 2, 1970-01-03, and from is three days after
            // it.
            LocalDate from = LocalDate.ofEpochDay(StandInData.NOW / 86400).plusDays(3);
            LocalDate to = from.plusDays(60);
            shadowOf(activity).clickMenuItem(R.id.action_period);
            // pick fills the start picker and then the end picker; with the coin and category
            // still applied, this 60-day window has no events.
            pick(from, to);
            idleUntil(() -> rv.getAdapter().getItemCount() == 0);
            assertEquals(from + " - " + to, ((TextView) activity.findViewById(R.id.tvPeriod)).getText().toString());
        }
    }

    @Test
    public void aPeriodPickerOpenThroughARotationStillSetsThePeriod() throws Exception {
        try (ActivityController<Navigation> c = openFromMenu(R.id.nav_crypto_calendar)) {
            LocalDate from = LocalDate.ofEpochDay(StandInData.NOW / 86400).plusDays(3);
            LocalDate to = from.plusDays(60);
            shadowOf(c.get()).clickMenuItem(R.id.action_period);
            shadowOf(Looper.getMainLooper()).idle();
            // Recreates the activity while the start picker is showing; the picks made afterwards
            // still have to set tvPeriod on the new activity, which the last wait checks.
            c.recreate();
            pick(from, to);
            idleUntil(() -> (from + " - " + to).equals(((TextView) c.get().findViewById(R.id.tvPeriod)).getText().toString()));
        }
    }

    /** Sets each date in the picker shown at that moment and confirms it. */
    private static void pick(LocalDate... dates) {
        // Idling first makes the dialog opened by the previous click or confirm the latest one;
        // DatePickerDialog months are zero-based, hence getMonthValue() - 1.
        for (LocalDate date : dates) {
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        }
    }

    @Test
    public void periodFromTwoPicksKeptWithCoinAndCategories() throws Exception {
        Screen screen = new Screen();
        CryptoCalendarPresenter presenter = new CryptoCalendarPresenter(screen,
                new InternetUtils(RuntimeEnvironment.getApplication()));
        presenter.onCreate();
        try {
            LocalDate today = LocalDate.ofEpochDay(StandInData.NOW / 86400);
            LocalDate from = today.minusDays(15);
            LocalDate to = today.plusDays(6);
            presenter.onFirstCalendarDateRequested();
            // Before any period exists, the picker's static day comes from the device clock
            // (LocalDate.now()), not from NOW.
            assertEquals(LocalDate.now().getDayOfMonth(), DatePickerFragment.day);

            DatePickerFragment.DateChangeListener picker = presenter.getDateChangeListener();
            // Calls the listener as the picker would: the first date makes the presenter ask for
            // the second picker, and the second date completes the "from - to" label and starts a
            // request.
            picker.onTradeDateChange(from.getYear(), from.getMonthValue() - 1, from.getDayOfMonth());
            assertTrue(screen.secondPickerShown);
            picker.onTradeDateChange(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
            assertEquals(from + " - " + to, screen.period);
            idleUntil(() -> screen.titles != null);
            // Three events fall between 15 days before and 6 days after NOW, and they come back in
            // this order.
            assertEquals(List.of("Litecoin network upgrade", "Bitcoin developers conference", "Ethereum client release"),
                    screen.titles);

            // The next period opens on the chosen start; coin and categories keep the period.
            presenter.onFirstCalendarDateRequested();
            // Once a period exists, DatePickerFragment.month and day hold its start date, with the
            // month zero-based.
            assertEquals(from.getMonthValue() - 1, DatePickerFragment.month);
            assertEquals(from.getDayOfMonth(), DatePickerFragment.day);
            presenter.onCoinsChoseen("litecoin");
            idleUntil(() -> screen.titles != null);
            assertEquals(List.of("Litecoin network upgrade"), screen.titles);
            // Category ids 1 and 3, together with the litecoin coin, match nothing, so the list is
            // empty rather than null.
            presenter.onCategoriesChosen(new ArrayList<>(List.of(1, 3)));
            idleUntil(() -> screen.titles != null);
            assertEquals(List.of(), screen.titles);
            // A 0 among the ids means every category.
            presenter.onCategoriesChosen(new ArrayList<>(List.of(0, 1)));
            idleUntil(() -> screen.titles != null);
            assertEquals(List.of("Litecoin network upgrade"), screen.titles);

            // All coins keep the period and categories, in one request.
            presenter.onCategoriesChosen(new ArrayList<>(List.of(1, 3)));
            idleUntil(() -> screen.titles != null);
            // Counts the event requests sent so far; clearing the coin with null has to add
            // exactly one.
            long sent = eventRequests();
            presenter.onCoinsChoseen(null);
            idleUntil(() -> screen.titles != null && eventRequests() > sent);
            // The sleep and the idle give a second request time to be sent and recorded, so a
            // duplicate request would fail the final count.
            Thread.sleep(200);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of("Bitcoin developers conference", "Ethereum client release"), screen.titles);
            assertEquals(sent + 1, eventRequests());
        } finally {
            presenter.onDestroy();
        }
    }

    /**
     * Counts recorded requests whose text starts with the events host and path.
     */
    private static long eventRequests() {
        return ApiStandIn.recorded().stream().filter(r -> r.startsWith("developers.coinmarketcal.com /v1/events")).count();
    }
}
