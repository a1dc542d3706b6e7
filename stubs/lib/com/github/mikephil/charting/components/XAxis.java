// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
