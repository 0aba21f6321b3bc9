/*
 * Adapter that serves the AdPagerView's cached page views to its ViewPager. The count is the
 * length of pages, which includes the two end copies, or 0 when no pages exist. instantiateItem
 * adds the view from getPageView, so a returning position reuses its cached view. destroyItem
 * removes the view from the container but leaves it in the cache.
 */
package com.cyrovio.ads.view;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.cyrovio.ads.log.FileLogger;

final class PagerAdapterImpl extends PagerAdapter {
	private AdPagerView pagerView;

	PagerAdapterImpl(AdPagerView pagerView) {
		this.pagerView = pagerView;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup,
	 *      int, java.lang.Object)
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position,
			Object object) {
		container.removeView(pagerView.pages[position]);
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public final int getCount() {
		return pagerView.pages == null ? 0 : pagerView.pages.length;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,
	 *      int)
	 */
	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		FileLogger.log("pager view instantiate:" + position);
		AdImageView img = pagerView.getPageView(position);
		container.addView(img);
		return img;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 *      java.lang.Object)
	 */
	@Override
	public final boolean isViewFromObject(View view, Object object) {
		// Items are the page views themselves, so an identity comparison is enough.
		return view == object;
	}
}
