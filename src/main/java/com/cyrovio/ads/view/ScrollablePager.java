/*
 * ViewPager whose touch handling can be turned off. While scrollable is false, it neither
 * intercepts nor consumes touch events, and PagerHandler skips its auto-advance.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * 可禁止手势滑动的 ViewPager
 */
final class ScrollablePager extends ViewPager {

	private boolean scrollable = true;

	public ScrollablePager(Context context) {
		super(context);
	}

	private void setScrollable(boolean scrollable) {
		this.scrollable = scrollable;
	}

	public final boolean isScrollable() {
		return scrollable;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if (!scrollable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}
}
