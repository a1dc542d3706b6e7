/*
 * Chooses drawable and color values for the current theme, which it reads from the shared static
 * BaseApplication.currentPosition. Most methods treat position 1 as the dark variant and any other
 * value as the light one, but getBorderColorBackground tests for 0 instead. Color resource ids are
 * resolved through transforToColor, which needs a Context.
 */
package com.garvarex.saul.coinmarketcap.Lib.utils;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.garvarex.saul.coinmarketcap.BaseApplication;
import com.garvarex.saul.coinmarketcap.R;

public class ColorUtils {

    /**
     * Returns a drawable resource id, not a resolved color. The border is blue only at position 0,
     * so both position 1 and position 2 get the green border.
     */
    public static int getBorderColorBackground() {
        if (BaseApplication.currentPosition == 0) {
            return R.drawable.ic_border_accent_blue;
        } else {
            return R.drawable.ic_border_accent_green;
        }
    }

    /**
     * Selected buttons get the darker resource pair and unselected buttons the lighter pair, and
     * each uses its Black variant at position 1.
     */
    public static int getColorButton(Context context, boolean isSelected) {
        if (isSelected) {
            if (BaseApplication.currentPosition == 1) {
                return transforToColor(context, R.color.darkBackgroungChartBlack);
            } else return transforToColor(context, R.color.darkBackgroungChart);
        } else {
            if (BaseApplication.currentPosition == 1) {
                return transforToColor(context, R.color.backgroungChartBlack);
            } else return transforToColor(context, R.color.backgroungChart);
        }
    }


    /**
     * Id 0 picks the accent color and id 1 the primary-dark color, each with a position-1 variant.
     * Any other id, negatives included, falls back to bitcoin_color.
     */
    public static int getColorChart(Context context, int id) {
        if (id == 0) {
            if (BaseApplication.currentPosition == 1) {
                return transforToColor(context, R.color.darkColorAccent);
            } else return transforToColor(context, R.color.colorAccentBlue);
        } else if (id == 1) {
            if (BaseApplication.currentPosition == 1) {
                return transforToColor(context, R.color.darkColorAccentDark);
            } else return transforToColor(context, R.color.colorBluePrimaryDark);
        } else return transforToColor(context, R.color.bitcoin_color);
    }

    public static int transforToColor(Context context, int color) {
        return ContextCompat.getColor(context, color);
    }

    public static int getColorChartText(Context context) {
        if (BaseApplication.currentPosition == 1) {
            return transforToColor(context, R.color.white);
        } else return transforToColor(context, R.color.black);
    }

    /**
     * <p>
     * Returns a color based on the given color index.
     * </p>
     *
     * @param colorIndex the color id.
     *
     */
    public static int chooseColorFromMyLibrary(int colorIndex){
        switch(colorIndex){
            case 1 : return Color.BLUE;
            case 2 : return Color.CYAN;
            case 3 : return Color.GREEN;
            case 4 : return Color.rgb(255, 165, 0);
            case 5 : return Color.rgb(255, 20, 147);
            case 6 : return Color.RED;
            case 7 : return Color.rgb(199, 21, 133);
            case 8 : return Color.WHITE;
            case 9 : return Color.YELLOW;
            // Indexes outside 1 to 9, including 0, return the same blue as index 1.
            default : return Color.BLUE;
        }
    }

}
