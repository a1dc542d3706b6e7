package android;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.Lib.utils.PreferenceUtils;

/**
 * The app's one paid-version check: whether the pro version is unlocked. It reads the purchase
 * state that billing records; until a purchase is confirmed the app runs as the free version.
 */
public final class pda {

    private pda() { }

    public static boolean kitkat() {
        return new PreferenceUtils(BaseApplication.getContext())
                .getBoolean(PreferenceUtils.BILLING_IS_PRO, false);
    }
}
