/*
 * ViewPager whose height follows the page on screen. It asks the TabsCircleAdapter for the current
 * fragment's view, measures that view with unlimited height and fixes its own height to the
 * result. A page-change listener asks for layout again, so the height is recomputed each time
 * another page is selected.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.garvarex.saul.coinmarketcap.CoinDetails.tabsadapter.TabsCircleAdapter;

public class MyCustomViewPager extends ViewPager {

    public MyCustomViewPager(Context context) {
        super(context);
        initPageChangeListener();
    }


    /**
     * Called from both constructors so the resize on page change works however the pager is
     * created.
     */
    private void initPageChangeListener() {
        addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int n) {
                requestLayout();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // The cast throws ClassCastException if any other adapter type is set. The adapter must be
        // a TabsCircleAdapter.
        TabsCircleAdapter adapter = (TabsCircleAdapter) getAdapter();
        View view = null;
        if (adapter != null)
            view = adapter.getCurrentItem(getCurrentItem());

        if (view != null) {
            // UNSPECIFIED height lets the page report its natural height. For example, a page that
            // lays out to 480px makes the pager exactly 480px tall.
            view.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = view.getMeasuredHeight();
            int height = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
            if (widthMeasureSpec > 0 && height > 0)
                super.onMeasure(widthMeasureSpec, height);
            else
                super.onMeasure(widthMeasureSpec, height);
        } else
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
    }


    /**
     * Lets outside code force a re-measure when the current page's content changes size without a
     * page change.
     */
    public void updateLayout() {
        requestLayout();
    }

    public interface ViewPagerCallback {
        public void updateLayout();
    }

    public MyCustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPageChangeListener();
    }
}
