/*
 * Handler that advances the AdPagerView by one page on message 1 and removes queued advances on
 * message 2. It holds the view through a weak reference, so queued messages do not keep the view
 * reachable.
 */
package com.cyrovio.ads.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 驱动 AdPagerView 自动翻页的 Handler
 */
final class PagerHandler extends Handler {

	private WeakReference<AdPagerView> viewRef;

	public PagerHandler(AdPagerView view) {
		super();
		viewRef = new WeakReference<AdPagerView>(view);
	}

	/**
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		AdPagerView view = viewRef.get();
		if (view == null) {
			return;
		}
		switch (msg.what) {
		case 1:
			if (!view.userScrolling) {
				if (view.pager.isScrollable()) {
					// currentIndex is the real index and pager positions are offset by one, so
					// currentIndex + 2 is the next position. From the last real image this lands
					// on the end copy, which then jumps to the first.
					view.pager.setCurrentItem(view.currentIndex + 2, true);
				}
			}
			break;
		case 2:

			view.mHandler.removeMessages(1);

			break;
		default:
			break;
		}
	}
}
