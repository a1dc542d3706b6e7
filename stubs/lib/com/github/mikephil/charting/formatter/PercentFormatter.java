// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.formatter;

public class PercentFormatter implements IValueFormatter {
}
