/*
 * ViewPager whose swiping can be turned off. When the flag is false it neither intercepts
 * children's touches nor handles touches itself, so pages cannot be changed by dragging.
 */
package com.garvarex.saul.coinmarketcap.CoinDetails.myviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class MyViewPager extends ViewPager {

    private boolean enabled = true;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // An IllegalArgumentException thrown while the base pager intercepts is logged and treated
        // as "not intercepted", so the touch passes on instead of crashing.
        try {
            return enabled && super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return enabled && super.onTouchEvent(event);
    }

    public void setPagingEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Callback type for code that needs to ask a holder to call setPagingEnabled.
     */
    public interface OnViewClicked {
        public void setViewPagerPagingEnabled(boolean enable);
    }
}
