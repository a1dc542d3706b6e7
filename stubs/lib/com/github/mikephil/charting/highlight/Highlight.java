// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
