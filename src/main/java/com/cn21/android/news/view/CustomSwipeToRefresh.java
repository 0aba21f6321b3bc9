/*
 * Keeps the pull-to-refresh gesture from taking over sideways drags. It records where a touch goes
 * down and stops intercepting once horizontal travel passes the system touch slop.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class CustomSwipeToRefresh extends SwipeRefreshLayout {
	private float downX;
	/**
	 * Scaled touch slop in pixels from ViewConfiguration, read once in the constructor.
	 */
	private int touchSlop;

	public CustomSwipeToRefresh(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Uses getAction, not getActionMasked, so multi-touch pointer actions match no case and go
		// straight to the superclass.
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// Horizontal drags are left to the children
			if (Math.abs(e.getX() - downX) > touchSlop) {
				return false;
			}
		}
		return super.onInterceptTouchEvent(e);
	}
}
