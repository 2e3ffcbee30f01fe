/* Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager.ChipsLayoutManager): a simple
   flow layout manager for RecyclerView, written from the app's calls. */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays items out left to right in rows that wrap, each item placed in its row by its vertical
 * gravity. With {@link #STRATEGY_FILL_VIEW} the free space of a full row is shared out among its
 * items. All items are laid out at once, so it suits short lists such as tags.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    /** Rows run left to right; the only orientation there is. */
    public static final int HORIZONTAL = 1;
    /** Widen the items of a row to fill it. */
    public static final int STRATEGY_FILL_VIEW = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private IChildGravityResolver gravityResolver;
    private int rowStrategy;
    private boolean withLastRow = true;
    private int scrollOffset;
    private int contentHeight;

    private ChipsLayoutManager() {
        setAutoMeasureEnabled(true);
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            int width = outerWidth(child);
            if (!row.isEmpty() && (rowWidth + width > available || row.size() >= maxViewsInRow)) {
                top += layoutRow(row, top, available - rowWidth, true);
                row.clear();
                rowWidth = 0;
            }
            row.add(child);
            rowWidth += width;
        }
        if (!row.isEmpty()) {
            top += layoutRow(row, top, available - rowWidth, withLastRow);
        }
        contentHeight = top + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    /** Places one row at top and returns its height. */
    private int layoutRow(List<View> row, int top, int freeSpace, boolean applyStrategy) {
        if (rowStrategy == STRATEGY_FILL_VIEW && applyStrategy && freeSpace > 0) {
            for (int i = 0; i < row.size(); i++) {
                View child = row.get(i);
                int extra = freeSpace / row.size() + (i == row.size() - 1 ? freeSpace % row.size() : 0);
                int width = child.getMeasuredWidth() + extra;
                child.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), View.MeasureSpec.EXACTLY));
            }
        }
        int rowHeight = 0;
        for (View child : row) {
            rowHeight = Math.max(rowHeight, outerHeight(child));
        }
        int left = getPaddingLeft();
        for (View child : row) {
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(getPosition(child)) : childGravity;
            int height = outerHeight(child);
            int offset;
            switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                case Gravity.CENTER_VERTICAL:
                    offset = (rowHeight - height) / 2;
                    break;
                case Gravity.BOTTOM:
                    offset = rowHeight - height;
                    break;
                default:
                    offset = 0;
            }
            int width = outerWidth(child);
            layoutDecoratedWithMargins(child, left, top + offset, left + width, top + offset + height);
            left += width;
        }
        return rowHeight;
    }

    private int outerWidth(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    private int outerHeight(View child) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    /**
     * There is no scrollToPosition here, so scrolling to an item does nothing, unlike the library,
     * which brings that item into view.
     */
    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int offset = Math.max(0, Math.min(scrollOffset + dy, contentHeight - getHeight()));
        int consumed = offset - scrollOffset;
        scrollOffset = offset;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    /**
     * Settings of a {@link ChipsLayoutManager}.
     */
    public static class Builder {
        private final ChipsLayoutManager layoutManager = new ChipsLayoutManager();

        /** Vertical gravity of the items in a row; Gravity.CENTER_VERTICAL by default. */
        public Builder setChildGravity(int gravity) {
            layoutManager.childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean scrollingEnabled) {
            layoutManager.scrollingEnabled = scrollingEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            layoutManager.maxViewsInRow = maxViewsInRow;
            return this;
        }

        /** Gravity per item; it takes priority over {@link #setChildGravity}. */
        public Builder setGravityResolver(IChildGravityResolver gravityResolver) {
            layoutManager.gravityResolver = gravityResolver;
            return this;
        }

        /** Only {@link #HORIZONTAL} rows are laid out. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            layoutManager.rowStrategy = rowStrategy;
            return this;
        }

        /** Whether the row strategy also applies to the last row. */
        public Builder withLastRow(boolean withLastRow) {
            layoutManager.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return layoutManager;
        }
    }
}
