package com.zalbero.qilv.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Full-height RecyclerView that also hands nested scrolling to the scroll view around it, so a
 * fling scrolls the whole page.
 */
public class NoScrollRecyclerView2 extends NoScrollRecyclerView {

    public NoScrollRecyclerView2(Context context) {
        this(context, null);
    }

    public NoScrollRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With nested scrolling off, drags and flings are left to the enclosing scroll view
        // instead of being consumed here.
        setNestedScrollingEnabled(false);
    }
}
