package com.zalbero.qilv.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Base pager of the app's pagers. Its pages load their data lazily themselves (BaseFragment's
 * lazyLoad runs when a page becomes visible); this class gives the page listener type the app uses.
 */
public class LazyViewPager extends android.support.v4.view.ViewPager {

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Page listener passed to {@code setOnPageChangeListener}. */
    public interface OnPageChangeListener extends android.support.v4.view.ViewPager.OnPageChangeListener {
    }
}
