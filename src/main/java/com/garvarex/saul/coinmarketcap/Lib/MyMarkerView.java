/*
 * Chart marker whose offset centers the marker view on the selected point.
 */
package com.garvarex.saul.coinmarketcap.Lib;

import android.content.Context;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.utils.MPPointF;

/**
 * Custom implementation of the MarkerView.
 */
public class MyMarkerView extends MarkerView {

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
    }

    @Override
    public MPPointF getOffset() {

        // A 200 by 80 view gets the offset (-100, -40), which puts the point at the view's center.
        return new MPPointF(-(getWidth() / 2f), -(getHeight() / 2f));
    }

}
