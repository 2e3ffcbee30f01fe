package com.zalbero.qilv.utils;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures its full height from its children, so a RecyclerView placed inside another
 * scrolling view (for example a list header) shows all its rows instead of scrolling them.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * spanCount is columns when the orientation is vertical and rows when it is horizontal.
     * GridLayoutManager rejects values below 1.
     */
    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
        // RecyclerView 27.0.2 reads the mAutoMeasure field this sets, not isAutoMeasureEnabled().
        setAutoMeasureEnabled(true);
    }
}
