package com.garvarex.saul.coinmarketcap;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the app's tests: the API stand-in runs once per JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startApiStandIn() throws Exception {
        ApiStandIn.start();
    }

    /**
     * On Android, Retrofit hands its callbacks to the main thread; it tells Android by the VM name,
     * so its platform is chosen here under that name (once per sandbox).
     */
    @Before
    public void retrofitCallbacksOnMainThread() throws Exception {
        String vmName = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestBase.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vmName);
        }
    }

    /** Runs the main looper until the condition holds, for at most about ten seconds; fails if it does not. */
    protected static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    /** Starts Navigation and clicks a menu entry, as the user opens a screen. */
    protected static ActivityController<Navigation> openFromMenu(int menuItem) {
        ActivityController<Navigation> navigation = Robolectric.buildActivity(Navigation.class).setup();
        shadowOf(navigation.get()).clickMenuItem(menuItem);
        shadowOf(Looper.getMainLooper()).idle();
        return navigation;
    }

    /** The screen shown in Navigation's content frame. */
    protected static Fragment screen(Navigation navigation) {
        navigation.getSupportFragmentManager().executePendingTransactions();
        return navigation.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The text of the TextView with that id inside view. */
    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
