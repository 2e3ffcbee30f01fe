package com.zalbero.qilv.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Pager whose swiping can be turned off with {@link #setScanScroll(boolean)}; pages then change
 * only through {@code setCurrentItem}.
 */
public class ViewPager extends LazyViewPager {

    private boolean scanScroll = true;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** @param scanScroll false turns swiping between pages off */
    public void setScanScroll(boolean scanScroll) {
        this.scanScroll = scanScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, the pager never takes the touch, so children still get taps and
        // scrolls.
        return scanScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false also ignores touches that reach the pager directly. setCurrentItem is
        // unaffected.
        return scanScroll && super.onTouchEvent(ev);
    }
}
