/*
 * Turns a downward drag on the first child, begun while that child is scrolled to its top, into
 * one onRefresh call. The refreshing flag blocks further pulls until refreshFinish clears it.
 */
package com.cydetia.view.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 下拉刷新: pulling the content (its first child) down from its top by more than 64dp calls
 * onRefresh; refreshFinish ends the refresh, until then no new one starts.
 */
public class PullToRefreshLayout extends FrameLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	private OnRefreshListener listener;

	private boolean refreshing;

	private float downY;

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束 (result 0: success) */
	public void refreshFinish(int result) {
		refreshing = false;
	}

	private float pulled(MotionEvent ev) {
		return ev.getY() - downY;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			return false;
		}
		// Intercepting only downward moves from a child at its top lets the child keep its own
		// scrolling and taps.
		return ev.getAction() == MotionEvent.ACTION_MOVE && !refreshing && pulled(ev) > 0
				&& !getChildAt(0).canScrollVertically(-1);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !refreshing
				&& pulled(ev) > 64 * getResources().getDisplayMetrics().density && listener != null) {
			// Example: at density 3 the threshold is 192 px, so releasing after a 200 px drag
			// starts a refresh.
			refreshing = true;
			listener.onRefresh(this);
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
}
