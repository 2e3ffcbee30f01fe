/*
 * Vertical ScrollView that passes the new vertical offset of each scroll change to one optional
 * listener. A later setOnScrollListener call replaces the earlier listener, and passing null turns
 * forwarding off.
 */
package com.zalbero.qilv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 带有监听函数的scrollView
 * */
public class ScrollListenerScrollView extends ScrollView
{
	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	private OnScrollListener listener;

	public ScrollListenerScrollView(Context context) {
		super(context);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollListenerScrollView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}


	/**
	 * 监听滚动
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (listener != null) {
			// Only the new top offset t is passed; the horizontal and old offsets are dropped.
			listener.onScroll(t);
		}
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener listener) {
		this.listener = listener;
	}


	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
	}
	

}
