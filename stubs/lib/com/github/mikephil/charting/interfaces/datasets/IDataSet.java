// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface IDataSet<T extends Entry> {
    void setValueFormatter(IValueFormatter f);

    void setValueTextSize(float size);

    void setValueTextColor(int color);

    int getEntryCount();

    T getEntryForIndex(int index);

    T getEntryForXValue(float xValue, float closestToY);

    YAxis.AxisDependency getAxisDependency();
}
