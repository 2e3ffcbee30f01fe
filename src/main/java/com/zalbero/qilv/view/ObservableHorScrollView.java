package com.zalbero.qilv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that reports scroll position to one listener and flings at a quarter of the
 * requested speed.
 */
public class ObservableHorScrollView extends HorizontalScrollView
{
    /**
     * 滚动监听器
     * */
    private ScrollViewListener scrollViewListener = null;

    public ObservableHorScrollView(Context context, AttributeSet attrs,int defStyle) {
        super(context, attrs, defStyle);
    }

    public ObservableHorScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableHorScrollView(Context context) {
        super(context);
    }

    //设置滚动监听函数
    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    public void fling(int velocityX)
    {
        // Quarter velocity, e.g. 4000 px/s becomes 1000 px/s, so flings travel a shorter distance.
        super.fling(velocityX / 4);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY,
                                   int scrollX, int scrollY,
                                   int scrollRangeX, int scrollRangeY,
                                   int maxOverScrollX, int maxOverScrollY,
                                   boolean isTouchEvent)
    {
        // Reports the scrollX from before this delta is applied, and is called for touch drags and
        // flings alike, including when the view is already at an edge.
        if(scrollViewListener!=null)
            scrollViewListener.onScrollChanged(scrollX);

        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * Return a rough guess of the maximum possible scrollY.  This is used for over-scrolling
     * purposes (testing if we are already over-scrolled) and invalidation purposes (computing
     * the area that should be invalidated because it will be drawn as part of the scrollbar).
     *
     * Computed the same way as {@link #computeVerticalScrollRange()}, without taking zoom
     * into account.
     *
     * @return The maximum Y scrollY value, or 0 if content should not scroll
     */
    private int getScrollRange()
    {
        int scrollRange = 0;
        if (this.getChildCount() > 0) {
            final View child = this.getChildAt(0);
            // Example: child 1200 tall, view 800 with 20 top and 20 bottom padding gives 1200 -
            // 760 = 440; a shorter child clamps to 0.
            scrollRange = Math.max(0, child.getHeight() - (this.getHeight() - this.getPaddingBottom() - this.getPaddingTop()));
        }
        return scrollRange;
    }

    /**
     * 监听函数
     *
     * */
    public interface ScrollViewListener
    {
        void onScrollChanged(int scrollX);
    }
}
