/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): only the members this app
 * calls, written from the app's callers. The scroll listener is the app's fork's addition. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView; views declared inside it in a layout go into the ScrollView.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

    /** Told the scroll offset of the ScrollView each time it scrolls. */
    public interface OnPullScrollListener {
        void onScroll(int scrollY);
    }

    private OnPullScrollListener onScrollListener;

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnPullScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    protected ScrollView createRefreshableView(Context context) {
        return new ScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onScrollListener != null) {
                    onScrollListener.onScroll(t);
                }
            }
        };
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View content = scrollView.getChildAt(0);
        return content == null || scrollView.getScrollY() + scrollView.getHeight() >= content.getHeight();
    }
}
