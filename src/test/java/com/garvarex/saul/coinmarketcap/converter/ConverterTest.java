/*
 * Exercises the converter screen: picking coins and fiat currencies from the listing, typing on
 * the on-screen keypad, swapping the two rows, and failed price or list requests. Each test opens
 * the converter from the menu, waits for the BTC rate and closes the activity afterwards. The
 * expected results follow from one BTC at 42,000 USD and one ETH at 2,500 USD in the test data.
 */
package com.garvarex.saul.coinmarketcap.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garvarex.saul.coinmarketcap.AppTestBase;
import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;
import com.garvarex.saul.coinmarketcap.converter.ui.ConverterFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class ConverterTest extends AppTestBase {

    private ActivityController<Navigation> controller;
    private ConverterFragment fragment;

    @Before
    public void openConverter() throws Exception {
        controller = openFromMenu(R.id.nav_converter);
        // Every test starts from BTC to USD; waiting for this rate makes sure prices have loaded
        // before any key is pressed.
        idleUntil(() -> text(R.id.tvCoinValue).equals("1 BTC = 42,000 USD"));
        fragment = (ConverterFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
    }

    @After
    public void close() {
        controller.close();
    }

    @Test
    public void convertsCoinToCoinAndToFiat() throws Exception {
        click(R.id.tvCoinFrom);
        pick("ETH");
        idleUntil(() -> text(R.id.tvCoinValue).startsWith("1 ETH = 2,500"));
        click(R.id.tvTwo);
        click(R.id.tvCoinTo);
        pick("BTC");
        // Two ETH at 2,500 USD against 42,000 USD per BTC is 5,000 / 42,000 = 0.119047619...,
        // shown rounded to eight decimals.
        idleUntil(() -> text(R.id.tvResult).equals("0.11904762"));
        click(R.id.tvCoinTo);
        pick("EUR");
        // Switching the target to EUR gives 4,600, so one ETH is worth 2,300 EUR in the test data.
        idleUntil(() -> text(R.id.tvResult).equals("4,600"));
        assertEquals("ETH", text(R.id.tvCoinFrom));
        assertEquals("EUR", text(R.id.tvCoinTo));
    }

    @Test
    public void swapTypesIntoTheOtherRowAndDivides() {
        // After the swap the digits go into the other row: typing 2 then 1 gives 21 USD, that is
        // 21 / 42,000 = 0.0005 BTC, and the rate line shows 1 / 42,000 rounded to 0.00002381;
        // swapping back reads 21 as BTC again, 21 × 42,000 = 882,000.
        click(R.id.ivSwap);
        click(R.id.tvTwo);
        click(R.id.tvOne);
        assertEquals("21", text(R.id.tvResult));
        assertEquals("0.0005", text(R.id.tvValue));
        assertEquals("1 USD = 0.00002381 BTC", text(R.id.tvCoinValue));
        click(R.id.ivSwap);
        assertEquals("882,000", text(R.id.tvResult));
    }

    @Test
    public void aFailedPriceInTheSwappedRowShowsZero() {
        click(R.id.ivSwap);
        // A null price delivered through a new ConverterModel still reaches the open fragment, and
        // the swapped rate line shows 0.
        new ConverterModel().onSpecificCoinListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 USD = 0 BTC", text(R.id.tvCoinValue));
    }

    @Test
    public void keypadTakesOnePointAndDeletes() {
        // A leading zero is dropped and a second point ignored, so the value is 1.5 and 1.5 ×
        // 42,000 = 63,000; each delete removes one character, the last leaves 0, and the next
        // digit replaces it.
        click(R.id.tvZero);
        click(R.id.tvOne);
        click(R.id.tvPoint);
        click(R.id.tvFive);
        click(R.id.tvPoint);
        assertEquals("1.5", text(R.id.tvValue));
        assertEquals("63,000", text(R.id.tvResult));
        click(R.id.ivDelete);
        assertEquals("1.", text(R.id.tvValue));
        click(R.id.ivDelete);
        click(R.id.ivDelete);
        assertEquals("0", text(R.id.tvValue));
        click(R.id.tvSeven);
        assertEquals("7", text(R.id.tvValue));
    }

    @Test
    public void failedListOpensNoListing() {
        // The list request fails with null, so a toast is shown, no listing fragment is added and
        // the main layout stays visible.
        fragment.onCoinListSelected(null);
        new ConverterModel().onTickerListListener(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fragment.getString(R.string.try_again_later), ShadowToast.getTextOfLatestToast());
        assertNull(fragment.getChildFragmentManager().findFragmentById(R.id.content_frame_converter_search));
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.clMain).getVisibility());
    }

    private void pick(String symbol) throws Exception {
        idleUntil(() -> controller.get().findViewById(R.id.rvListing) != null);
        RecyclerView list = controller.get().findViewById(R.id.rvListing);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only positions scrolled into view get a bound ViewHolder, so each one is scrolled to
            // and the looper run before its symbol is read; a position still without a holder is
            // skipped.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(i);
            if (h != null && symbol.equals(text(h.itemView, R.id.tvCoinSymbol))) {
                h.itemView.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + symbol + " in the listing");
    }

    private void click(int id) {
        controller.get().findViewById(id).performClick();
        // Running 300 ms of main-looper time after each click lets tasks the click posted with a
        // delay up to that long finish before the next step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }
}
