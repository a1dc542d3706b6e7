/*
 * Drives AddAlertActivity through creating, rejecting, editing and deleting an alert. It checks
 * the result in AlertsDB, in the work tagged "alert_for_prices" and in the all-alerts screen. Each
 * test opens the screen through open, which builds the bundle the screen expects and waits until
 * the coin's price shows. Every controller opened is collected so that closeScreens destroys it
 * after the test, and AlertsTestBase provides a fresh WorkManager for each test.
 */
package com.garvarex.saul.coinmarketcap.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.addalertactivity.ui.AddAlertActivity;
import com.garvarex.saul.coinmarketcap.CoinDetails.alertsfragment.entities.AlertsEntity;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.databases.AlertsDB;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class AddAlertActivityTest extends AlertsTestBase {

    /**
     * Every controller opened during the current test, closed in closeScreens.
     */
    private final List<ActivityController<AddAlertActivity>> opened = new ArrayList<>();

    /** Screens are destroyed after each test, so their presenters leave the event bus. */
    @After
    public void closeScreens() {
        // close destroys each activity, so none is left attached when the next test starts.
        opened.forEach(ActivityController::close);
    }

    /** Opens the add screen with the extras its callers pass and waits for the coin's price. */
    private ActivityController<AddAlertActivity> open(int idAlert) throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("idCoin", "btc-bitcoin");
        bundle.putString("coinSymbol", "BTC");
        // -1 means a new alert; only an edit passes the alert id and the convert currency.
        if (idAlert != -1) {
            bundle.putInt("idAlert", idAlert);
            bundle.putString("convert", "USD");
        }
        // The extras travel inside one Bundle under the key "bundle", not as separate intent
        // extras.
        Intent intent = new Intent(ctx, AddAlertActivity.class).putExtra("bundle", bundle);
        ActivityController<AddAlertActivity> c = Robolectric.buildActivity(AddAlertActivity.class, intent).setup();
        opened.add(c);
        TextView price = c.get().findViewById(R.id.tvPrice);
        // The price arrives after setup, and waiting for tvPrice to have text means the screen's
        // fields are filled before the test reads them.
        idleUntil(() -> price.getText().length() > 0);
        return c;
    }

    private List<WorkInfo> alertWork() throws Exception {
        // get() blocks on the future, which the inline task executor installed in AlertsTestBase
        // has already completed.
        return WorkManager.getInstance().getWorkInfosByTag("alert_for_prices").get();
    }

    @Test
    public void addedAlertIsStoredScheduledAndListedInAllAlerts() throws Exception {
        AddAlertActivity screen = open(-1).get();
        assertEquals("42000.0", ((TextView) screen.findViewById(R.id.tvPrice)).getText().toString());
        // With BTC at 42000.0, the screen prefills the above field 0.1 higher, at 42000.1.
        assertEquals("42000.1", ((EditText) screen.findViewById(R.id.etAbove)).getText().toString());
        ((EditText) screen.findViewById(R.id.etAbove)).setText("45,000");
        ((CheckBox) screen.findViewById(R.id.cbBelow)).setChecked(false);
        // The save is pressed with "45,000" typed on the above side and the below side unchecked.
        screen.findViewById(R.id.btnSave).performClick();

        assertTrue(screen.isFinishing());
        List<AlertsEntity> stored = new AlertsDB(ctx).getAllAlertDetails();
        assertEquals(1, stored.size());
        AlertsEntity alert = stored.get(0);
        assertEquals("BTC/USD", alert.getPair());
        // The grouping comma is dropped on saving, so "45,000" is stored as "45000".
        assertEquals("45000", alert.getPriceAbove());
        // An unchecked side is stored as the text "null", not as a Java null.
        assertEquals("null", alert.getPriceBelow());
        assertEquals("Average", alert.getExchange().getExchangeId());
        // Saving schedules exactly one unit of work under the alert tag.
        assertEquals(1, alertWork().size());

        Navigation navigation = openFromMenu(R.id.nav_all_alerts).get();
        RecyclerView list = navigation.findViewById(R.id.rvAlerts);
        // The alert shows as two rows: a header with the coin symbol, then the alert itself.
        idleUntil(() -> list.getChildCount() == 2);
        assertEquals("BTC", text(list.getChildAt(0), R.id.tvCategory));
        assertEquals("BTC/USD", text(list.getChildAt(1), R.id.tvAlertsPair));
        // The list shows the price with grouping again, after the "≥" sign.
        assertTrue(text(list.getChildAt(1), R.id.tvAlertsPrice).startsWith("≥ 45,000"));
    }

    @Test
    public void savingNeedsACheckedSideWithAPrice() throws Exception {
        AddAlertActivity screen = open(-1).get();
        ((EditText) screen.findViewById(R.id.etAbove)).setText("");
        screen.findViewById(R.id.btnSave).performClick();
        // With the above side checked but empty, saving only sets an error on that field.
        assertEquals(screen.getString(R.string.no_price_above), ((EditText) screen.findViewById(R.id.etAbove)).getError().toString());
        ((CheckBox) screen.findViewById(R.id.cbAbove)).setChecked(false);
        ((CheckBox) screen.findViewById(R.id.cbBelow)).setChecked(false);
        screen.findViewById(R.id.btnSave).performClick();
        // With both sides unchecked, the save is refused as well: the screen stays open and
        // nothing is stored.
        assertFalse(screen.isFinishing());
        assertTrue(new AlertsDB(ctx).getAllAlertDetails().isEmpty());
    }

    @Test
    public void editingLoadsTheAlertAndUpdatesIt() throws Exception {
        // The alert is stored with an empty reference and the Average exchange, and its new id is
        // returned.
        int id = saveAlert("45000", "40000", true, "", "Average");
        AddAlertActivity screen = open(id).get();
        EditText above = screen.findViewById(R.id.etAbove);
        assertEquals("45000", above.getText().toString());
        assertEquals("40000", ((EditText) screen.findViewById(R.id.etBelow)).getText().toString());
        above.setText("47000");
        screen.findViewById(R.id.btnSave).performClick();

        assertTrue(screen.isFinishing());
        AlertsEntity alert = new AlertsDB(ctx).getAlertById(id);
        assertEquals("47000", alert.getPriceAbove());
        assertEquals("40000", alert.getPriceBelow());
        // Updating rewrites the existing row instead of adding a second one.
        assertEquals(1, new AlertsDB(ctx).getAllAlertDetails().size());
    }

    @Test
    public void deletingTheLastAlertCancelsTheScheduledCheck() throws Exception {
        int id = saveAlert("45000", "null", true, "", "Average");
        // Scheduling the check first gives the delete a work item to cancel.
        com.garvarex.saul.coinmarketcap.Lib.alertmanager.MyWorkManager.create();
        AddAlertActivity screen = open(id).get();
        shadowOf(screen).clickMenuItem(R.id.action_delete_alert);
        // The delete menu item asks for confirmation in an AlertDialog, and its positive button
        // confirms.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertTrue(new AlertsDB(ctx).getAllAlertsDetailsOrdered().isEmpty());
        // The cancelled work stays in WorkManager's list with state CANCELLED, so get(0) is the
        // check scheduled above.
        assertEquals(WorkInfo.State.CANCELLED, alertWork().get(0).getState());
    }
}
