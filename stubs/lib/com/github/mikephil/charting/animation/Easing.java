// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
