/*
 * Looping image carousel for an ad: a ViewPager with pageCount real pages plus one extra page at
 * each end, and a row of dot indicators along the bottom. Pager position p shows real image p-1,
 * position 0 shows the last image, and the final position shows the first. Swiping past either end
 * therefore lands on a copy, and when the pager settles there it jumps without animation to the
 * matching real page. With fewer than two pages nothing is built, and pager, pages and the handler
 * stay null, which the null checks elsewhere rely on. A positive interval makes a PagerHandler
 * message advance one page after each settled selection.
 */
package com.cyrovio.ads.view;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cloudapm.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.cyrovio.ads.listener.AdRequestListener;
import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.util.SystemUtils;

import java.io.InputStream;

public class AdPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {

	/**
	 * Ad type given to each AdImageView page; the constructor replaces this default.
	 */
	private int adType = 6;

	AdImageView[] pages;
	ScrollablePager pager;

	private String[] pageUrls;

	private int pageCount;
	private ImageView[] indicators;

	private Bitmap focusedIndicator = null;
	private Bitmap unfocusedIndicator = null;

	/**
	 * Index of the real image now shown, from 0 to pageCount-1, not the pager position.
	 * PagerHandler reads it to compute the next position.
	 */
	int currentIndex = 0;

	private AdRequestListener listener;

	private static int MSG_SCROLL = 1;

	Handler mHandler;

	private int autoScrollInterval = 0;

	/**
	 * True while the user drags the pager; PagerHandler skips auto-advance while it is set.
	 */
	boolean userScrolling = false;

	/**
	 * Last ViewPager scroll state seen: 0 idle, 1 dragging, 2 settling.
	 */
	private int scrollState = 0;

	/**
	 * Pager position to jump to once the pager goes idle after landing on an end copy;
	 * pendingScroll says whether that jump is still owed.
	 */
	private int pendingIndex = 0;
	private boolean pendingScroll = false;

	private ScaleType scaleType = ScaleType.FIT_XY;

	public AdPagerView(Context context, int adType, int pageCount) {
		super(context);
		this.adType = adType;
		initViews(context, pageCount);
	}

	private void initViews(Context context, int pageCount) {
		// With fewer than two images the view stays empty and every pager-related field stays
		// null.
		if (pageCount < 2) {
			return;
		}
		mHandler = new PagerHandler(this);

		this.indicators = new ImageView[pageCount];

		// 首尾各多一页，用于循环滚动
		this.pages = new AdImageView[pageCount + 2];
		this.pageUrls = new String[pageCount];

		pager = new ScrollablePager(context);
		pager.setAdapter(new PagerAdapterImpl(this));

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		addView(pager, params);

		// Indicator bitmaps are decoded from the app assets. On any failure they stay null, and
		// the dots are created without images.
		try {
			AssetManager as = getContext().getAssets();
			InputStream is = as
					.open("com.cyrovio.ads/ad_viewpager_indicator_focused.png");
			focusedIndicator = BitmapFactoryInstrumentation.decodeStream(is);
			InputStream is2 = as
					.open("com.cyrovio.ads/ad_viewpager_indicator_unfocused.png");
			unfocusedIndicator = BitmapFactoryInstrumentation.decodeStream(is2);
			is.close();
			is2.close();
		} catch (Exception e) {
			FileLogger.log("init indicator error:" + e.getMessage());
		}

		int margin = SystemUtils.dipToPx(context, 3.0F);

		LinearLayout ind = new LinearLayout(context);
		ind.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams indParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		indParams.addRule(ALIGN_PARENT_BOTTOM);
		indParams.addRule(CENTER_HORIZONTAL);
		indParams.setMargins(0, 0, 0, margin);
		addView(ind, indParams);

		// Each dot is 10dp square with a 3dp margin on each side, and the row sits 3dp above the
		// bottom edge.
		int size = SystemUtils.dipToPx(getContext(), 10.0F);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size,
				size);
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		for (int i = 0; i < pageCount; i++) {
			ImageView img = new ImageView(context);
			img.setLayoutParams(new ViewGroup.LayoutParams(size, size));
			indicators[i] = img;
			if (i == 0) {
				if (focusedIndicator != null) {
					img.setImageBitmap(focusedIndicator);
				}
			} else {
				if (unfocusedIndicator != null) {
					img.setImageBitmap(unfocusedIndicator);
				}
			}

			ind.addView(img, lp);
		}
	}

	private void loadIndicatorImages() {
		try {
			AssetManager as = getContext().getAssets();
			InputStream is = as
					.open("com.cyrovio.ads/ad_viewpager_indicator_focused.png");
			focusedIndicator = BitmapFactoryInstrumentation.decodeStream(is);
			InputStream is2 = as
					.open("com.cyrovio.ads/ad_viewpager_indicator_unfocused.png");
			unfocusedIndicator = BitmapFactoryInstrumentation.decodeStream(is2);
			is.close();
			is2.close();
		} catch (Exception e) {
			FileLogger.log("init indicator error:" + e.getMessage());
		}
	}

	/**
	 * Moves the focus dot from this.currentIndex to the given real index. It compares against the
	 * old currentIndex, so it must run before that field is updated.
	 */
	private void updateIndicator(int currentIndex) {
		if (currentIndex != this.currentIndex) {
			indicators[this.currentIndex].setImageBitmap(unfocusedIndicator);
			indicators[currentIndex].setImageBitmap(focusedIndicator);
		}
	}

	/**
	 * Creates the view for a pager position on first use and caches it in pages, then sets its
	 * image from the mapped URL if that URL is known yet. Example with three images: pages has
	 * length 5, position 0 maps to index 2, positions 1 to 3 map to indices 0 to 2, and position 4
	 * maps to index 0.
	 */
	final AdImageView getPageView(int position) {
		AdImageView img = pages[position];
		if (img == null) {
			img = new AdImageView(getContext(), adType);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			img.setLayoutParams(lp);

			img.setScaleType(scaleType);

			img.setClickListener(listener);
			pages[position] = img;
		}
		// 首页显示最后一张，尾页显示第一张
		int index = position > 0 ? (position - 1) : 0;
		if (position == 0) {
			index = pageUrls.length - 1;
		}
		if (position == pages.length - 1) {
			index = 0;
		}

		if (pageUrls[index] != null) {
			img.setImageUrl(pageUrls[index]);
		}
		return img;
	}

	public final void setScaleType(ScaleType type) {
		scaleType = type;
	}

	public final AdPagerView setListener(AdRequestListener l) {
		this.listener = l;
		return this;
	}

	/**
	 * Does nothing when fewer than two pages were built. A URL is kept only the first time an
	 * index is set; later ones are ignored. The views showing that image are then refreshed: index
	 * 0 appears at position 1 and the last position, and the last index at position 0 and the
	 * second-to-last position. Setting index 0 also moves the pager to position 1, the first real
	 * page.
	 */
	public final void setPageUrl(int position, String url) {
		if (pages == null) {
			return;
		}

		if (pageUrls[position] == null) {
			pageUrls[position] = url;
		}

		if (position == 0) {
			// first
			getPageView(1);
			getPageView(pages.length - 1);
			if (pager != null) {
				pager.setCurrentItem(1);
			}
		} else if (position == (pageUrls.length - 1)) {
			// last
			getPageView(0);
			getPageView(pages.length - 2);
		} else {
			getPageView(position + 1);
		}
	}

	public final AdPagerView setAutoScrollInterval(int interval) {
		this.autoScrollInterval = interval;
		return this;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pager != null) {
			pager.setOnPageChangeListener(this);

			// The first auto-advance is queued on attach. Later ones are queued from
			// onPageSelected after each real-page selection.
			if (autoScrollInterval > 0) {
				mHandler.sendEmptyMessageDelayed(MSG_SCROLL, autoScrollInterval);
			}
		}

	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pager != null) {
			pager.setOnPageChangeListener(null);
			// Removes every queued auto-advance message so none fire while detached.
			mHandler.removeCallbacksAndMessages(null);
		}
	}

	/**
	 * 滚动到相邻图片会有三个状态1-2-0
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		FileLogger.log("广告滑动状态：" + state);

		// Entering the drag state marks a user scroll and cancels the queued auto-advance. The
		// flag clears only on a settling-to-idle change, after the fling ends.
		if (scrollState != 1 && state == 1) {
			FileLogger.log("用户手动滑动");
			userScrolling = true;
			mHandler.removeMessages(MSG_SCROLL);
		} else if (scrollState == 2 && state == 0) {
			userScrolling = false;
		}

		// The jump from an end copy is made without animation so the loop looks continuous. It
		// lands on a real page, whose onPageSelected clears pendingScroll and requeues
		// auto-advance.
		if (state == ViewPager.SCROLL_STATE_IDLE && pendingScroll) {
			pager.setCurrentItem(pendingIndex, false);
		}

		scrollState = state;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		pendingScroll = false;
		FileLogger.log("广告选择：" + position);
		int newIndex = -1;
		// End copies map to their real positions: position 0 becomes pageCount (the last real
		// page), and position pageCount+1 becomes 1 (the first). With three images, position 4
		// gives newIndex 1, which is real index 0.
		if (position == 0) {
			newIndex = indicators.length;
		} else if (position == indicators.length + 1) {
			newIndex = 1;
		} else {
			newIndex = position;
		}

		if (newIndex != position) {
			// 滚到首尾占位页，空闲后跳回对应的真实页
			pendingIndex = newIndex;
			pendingScroll = true;
			updateIndicator(pendingIndex - 1);
			if (listener != null) {
				listener.onRequestResult(userScrolling, pendingIndex - 1);
			}
		} else {
			int lastIndex = currentIndex;
			// The real index is position minus one. The indicator is updated before currentIndex
			// changes, because updateIndicator compares against the old value.
			updateIndicator(position - 1);
			currentIndex = position - 1;

			if (listener != null) {
				listener.onRequestResult(userScrolling, currentIndex);
			}
			// Every real-page selection queues the next advance, so auto-scrolling runs as a chain
			// of one-shot messages.
			if (autoScrollInterval > 0) {
				mHandler.sendEmptyMessageDelayed(MSG_SCROLL, autoScrollInterval);
			}
		}

	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);

		if (pager == null) {
			return;
		}

		// When the view becomes visible, any queued message is removed first so the timer restarts
		// from zero. Any other visibility stops it.
		if (visibility == View.VISIBLE) {
			mHandler.removeMessages(MSG_SCROLL);
			if (autoScrollInterval > 0) {
				mHandler.sendEmptyMessageDelayed(MSG_SCROLL, autoScrollInterval);
			}

		} else {
			mHandler.removeMessages(MSG_SCROLL);
		}
	}

	private static int MSG_PAUSE = 2;
	private static int MSG_RESUME = 3;

}
