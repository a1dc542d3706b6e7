/*
 * Maps an integer theme choice, light or dark, to style resources for activities and toolbars, and
 * restarts the Navigation screen when the choice changes. The setter methods must run before an
 * activity inflates its views for the style to take effect.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.garvarex.saul.coinmarketcap.Navigation;
import com.garvarex.saul.coinmarketcap.R;

public class Utils {
    public static final int THEME_MATERIAL_LIGHT = 0;
    public static final int THEME_MATERIAL_DARK = 1;
    /**
     * Holds the value last passed to changeToTheme and starts as dark.
     */
    private static int sTheme = THEME_MATERIAL_DARK;

    public static void changeToTheme(Activity activity, int theme) {
        sTheme = theme;
        activity.finish();
        Intent intent = new Intent(activity, Navigation.class);
        // Clearing the task drops the back stack, so no older activity keeps the previous style,
        // and Navigation becomes the new root.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void onActivityCreateSetTheme(Activity activity, int theme, boolean hasActionBar) {
        switch (theme) {
            // The default label falls through to the light case, so any value other than 1, such
            // as 5, gets light styles.
            default:
            case THEME_MATERIAL_LIGHT:
                if (hasActionBar)
                    activity.setTheme(R.style.AppTheme);
                else
                    activity.setTheme(R.style.AppTheme_ThemeNoActionBarLight);
                break;
            case THEME_MATERIAL_DARK:
                if (hasActionBar)
                    activity.setTheme(R.style.AppThemeBlack);
                else
                    activity.setTheme(R.style.ThemeNoActionBar);
                break;
        }
    }

    /**
     * Sets only the overflow popup style, matched to the same light or dark choice.
     */
    public static void setThemeToolbar(Toolbar toolbar, int theme) {
        switch (theme) {
            default:
            case THEME_MATERIAL_LIGHT:
                toolbar.setPopupTheme(R.style.AppTheme_PopupOverlay);
                break;
            case THEME_MATERIAL_DARK:
                toolbar.setPopupTheme(R.style.AppThemeBlack_PopupOverlay);
                break;
        }
    }

    /**
     * This two-argument form picks fullscreen styles, with the same light fallback.
     */
    public static void onActivityCreateSetTheme(Activity activity, int theme) {
        switch (theme) {
            default:
            case THEME_MATERIAL_LIGHT:
                activity.setTheme(R.style.FullscreenTheme2);
                break;
            case THEME_MATERIAL_DARK:
                activity.setTheme(R.style.FullscreenTheme2Black);
                break;
        }
    }
}
