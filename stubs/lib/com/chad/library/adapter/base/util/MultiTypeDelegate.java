/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): only the members this app calls,
 * written from the app's callers. */
package com.chad.library.adapter.base.util;

import android.util.SparseIntArray;

/**
 * Gives a multi-type BaseQuickAdapter the view type of each item and the layout of each type.
 */
public abstract class MultiTypeDelegate<T> {

    private final SparseIntArray layouts = new SparseIntArray();

    /** The view type of the item; each type needs a layout from {@link #registerItemType}. */
    protected abstract int getItemType(T item);

    public MultiTypeDelegate<T> registerItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
        return this;
    }

    public final int getDefItemViewType(T item) {
        return getItemType(item);
    }

    public final int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }
}
