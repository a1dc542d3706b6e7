// Stands in for MPAndroidChart (not served by any registry); draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private IMarker marker;
    private OnChartValueSelectedListener selectionListener;
    private Highlight[] highlighted;
    private float dragDecelerationFrictionCoef = 0.9f;
    private boolean highlightPerTapEnabled = true;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out no children, unlike MPAndroidChart, which lays out each child view here.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void setData(T data) {
        this.data = data;
        highlighted = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        selectionListener = l;
    }

    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = coef;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void highlightValues(Highlight[] highs) {
        highlighted = highs;
        invalidate();
    }

    /**
     * Highlights the entry of a data set closest to x and, if asked, tells the selection
     * listener; an index outside the data clears the highlight.
     */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        // An invalid index only clears the highlight here, whereas MPAndroidChart also calls
        // onNothingSelected when asked to notify.
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
            highlighted = null;
            return;
        }
        Entry e = data.getDataSets().get(dataSetIndex).getEntryForXValue(x, Float.NaN);
        Highlight h = new Highlight(x, e == null ? Float.NaN : e.getY(), dataSetIndex);
        highlighted = new Highlight[]{h};
        if (callListener && e != null && selectionListener != null) {
            selectionListener.onValueSelected(e, h);
        }
    }

    /**
     * Does nothing, unlike MPAndroidChart, which recomputes the chart from its data.
     */
    public void notifyDataSetChanged() {
    }

    /**
     * Only redraws: the duration and easing are ignored and nothing is animated.
     */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }
}
