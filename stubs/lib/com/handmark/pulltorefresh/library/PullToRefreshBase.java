/* Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library): only the members this app
 * calls, written from the app's callers. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical layout of a header, the refreshable view and a footer. Dragging down while the
 * refreshable view is at its start pulls the header out, dragging up at its end pulls the footer
 * out; released far enough, the layout starts refreshing and calls the listener, until
 * {@link #onRefreshComplete()}. Views declared inside it in a layout go into the refreshable view.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which pulls start a refresh. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /** Called when a pull from either side starts a refresh. */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Called with the side a refresh was pulled from. */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** The pulled layout grows by the finger's move divided by this. */
    private static final float FRICTION = 2f;

    private final T refreshableView;
    private final LoadingLayout header;
    private final LoadingLayout footer;
    private final int touchSlop;

    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> onRefreshListener;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    /** The header or footer being pulled or refreshing; null when neither. */
    private LoadingLayout pulled;
    private float downY;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = new LoadingLayout(context);
        footer = new LoadingLayout(context);
        refreshableView = createRefreshableView(context);
        super.addView(header, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        super.addView(refreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(footer, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /** Makes the view that scrolls the content; called from the constructor. */
    protected abstract T createRefreshableView(Context context);

    /** True when the refreshable view shows its start, so a pull down may begin. */
    protected abstract boolean isReadyForPullStart();

    /** True when the refreshable view shows its end, so a pull up may begin. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    /** Views added from a layout go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) refreshableView).addView(child, index, params);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        onRefreshListener = listener;
        onRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        onRefreshListener2 = listener;
        onRefreshListener = null;
    }

    /** The texts of the header (includeStart) and/or the footer (includeEnd). */
    public ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        final List<LoadingLayout> layouts = new ArrayList<>();
        if (includeStart) {
            layouts.add(header);
        }
        if (includeEnd) {
            layouts.add(footer);
        }
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                for (LoadingLayout layout : layouts) {
                    layout.pullLabel = label;
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                for (LoadingLayout layout : layouts) {
                    layout.refreshingLabel = label;
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                for (LoadingLayout layout : layouts) {
                    layout.releaseLabel = label;
                }
            }
        };
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh from the start side (the end side when only that is allowed). */
    public void setRefreshing() {
        pulled = mode.permitsPullFromStart() || !mode.permitsPullFromEnd() ? header : footer;
        startRefreshing();
    }

    /** Ends the refresh and hides the header and footer. */
    public void onRefreshComplete() {
        refreshing = false;
        pulled = null;
        header.hide();
        footer.hide();
    }

    private void startRefreshing() {
        refreshing = true;
        pulled.showRefreshing();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        } else if (onRefreshListener2 != null) {
            if (pulled == header) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    // ---- the pull gesture ----

    private boolean canPull() {
        return !refreshing && mode != Mode.DISABLED;
    }

    /** Picks the side to pull once the finger has moved past the touch slop. */
    private void choosePulledSide(float y) {
        float dy = y - downY;
        if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
            pulled = header;
        } else if (-dy > touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
            pulled = footer;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulled = null;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pulled == null) {
            choosePulledSide(event.getY());
        }
        return pulled != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canPull()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulled = null;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pulled == null) {
                    choosePulledSide(event.getY());
                }
                if (pulled != null) {
                    float distance = pulled == header ? event.getY() - downY : downY - event.getY();
                    pulled.pull((int) (Math.max(0, distance) / FRICTION));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulled != null && pulled.isReadyToRelease()) {
                    startRefreshing();
                } else if (pulled != null) {
                    pulled.hide();
                    pulled = null;
                }
                return true;
            default:
                return false;
        }
    }

    /** The header or footer: a line of text whose height follows the pull. */
    private static class LoadingLayout extends TextView {

        CharSequence pullLabel = "Pull to refresh...";
        CharSequence releaseLabel = "Release to refresh...";
        CharSequence refreshingLabel = "Loading...";
        /** The height when refreshing, and how far it must be pulled to refresh. */
        private final int fullHeight;

        LoadingLayout(Context context) {
            super(context);
            fullHeight = (int) (48 * context.getResources().getDisplayMetrics().density);
            setGravity(Gravity.CENTER);
            setVisibility(GONE);
        }

        void pull(int height) {
            setText(height >= fullHeight ? releaseLabel : pullLabel);
            resize(height);
        }

        boolean isReadyToRelease() {
            return getLayoutParams().height >= fullHeight;
        }

        void showRefreshing() {
            setText(refreshingLabel);
            resize(fullHeight);
        }

        void hide() {
            setVisibility(GONE);
        }

        private void resize(int height) {
            getLayoutParams().height = height;
            setVisibility(VISIBLE);
            requestLayout();
        }
    }
}
