/*
 * ScrollView whose scrolling can be switched off at runtime. While the flag is false it never
 * steals touches from its children and rejects the opening down event, so it cannot begin a drag
 * of its own.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.myscrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * Starts true, so the view acts as a plain ScrollView until setScrollingEnabled(false) is
     * called.
     */
    private boolean mScrollable = true;


    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mScrollable && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the down event is gated. A view that returns false for ACTION_DOWN normally
                // gets no further events of that gesture, so later moves go through unchanged.
                return mScrollable && super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    public void setScrollingEnabled(boolean enabled) {
        mScrollable = enabled;
    }
}
