package com.garvarex.saul.coinmarketcap;

import com.garvarex.saul.coinmarketcap.standin.ApiStandIn;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Shared setup of the app's tests: the API stand-in runs once per JVM. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

    @BeforeClass
    public static void startApiStandIn() throws Exception {
        ApiStandIn.start();
        // Retrofit picks its platform by the VM's name: as on a device, callbacks come on the main looper.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        Class.forName("retrofit2.Platform");
        System.setProperty("java.vm.name", vm);
    }
}
