// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {
    MPPointF getOffset();
}
