// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
    /**
     * These palettes have three colors each, while MPAndroidChart's have five each.
     */
    public static final int[] LIBERTY_COLORS = {Color.rgb(120, 190, 200), Color.rgb(80, 150, 170), Color.rgb(40, 110, 140)};
    public static final int[] JOYFUL_COLORS = {Color.rgb(230, 80, 120), Color.rgb(250, 150, 60), Color.rgb(250, 220, 90)};
    public static final int[] COLORFUL_COLORS = {Color.rgb(190, 40, 80), Color.rgb(250, 100, 20), Color.rgb(100, 150, 40)};
    public static final int[] VORDIPLOM_COLORS = {Color.rgb(190, 250, 150), Color.rgb(250, 250, 140), Color.rgb(250, 210, 140)};

    public static int getHoloBlue() {
        return Color.rgb(51, 181, 229);
    }
}
