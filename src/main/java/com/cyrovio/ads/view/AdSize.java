/*
 * Holds an ad's requested width and height, each either FILL_PARENT (-1), WRAP_CONTENT (-2) or a
 * dp value, and converts them to pixels using the screen metrics. A WRAP_CONTENT side is derived
 * at the 320:50 banner ratio from the other side's last computed pixel value. The other side's
 * getter must therefore run first; otherwise the cached value is 0 and the result is 0.
 */
package com.cyrovio.ads.view;

import android.content.Context;

public class AdSize {
	/** fill the target layout */
	public final static int FILL_PARENT = -1;
	/** wrap content of the advertisement */
	public final static int WRAP_CONTENT = -2;

	/** the advertisement fills the screen width */
	public final static AdSize FIT_SCREEN = new AdSize(FILL_PARENT,
			WRAP_CONTENT);

	public final static int BANNER_DEFAULT_WIDTH = 320;
	public final static int BANNER_DEFAULT_HEIGHT = 50;

	public final static int DIALOG_DEFAULT_WIDTH = 400;
	public final static int DIALOG_DEFAULT_HEIGHT = 320;

	public final static AdSize SIZE_DIALOG_LANDSCAPE = new AdSize(
			DIALOG_DEFAULT_WIDTH, DIALOG_DEFAULT_HEIGHT);
	public final static AdSize SIZE_DIALOG_PORTRAIT = new AdSize(
			DIALOG_DEFAULT_HEIGHT, DIALOG_DEFAULT_WIDTH);

	/** 设置的广告宽，FILL_PARENT、WRAP_CONTENT 或 DP 值 */
	private int adWidth;
	/** 设置的广告高，FILL_PARENT、WRAP_CONTENT 或 DP 值 */
	private int adHeight;

	private int adLayoutWidth = 0;
	private int adLayoutHeight = 0;

	public AdSize(int adWidth, int adHeight) {
		this.adWidth = adWidth;
		this.adHeight = adHeight;
	}

	public int getAdHeight() {
		return adHeight;
	}

	/** 计算广告布局高度（像素），WRAP_CONTENT 时按默认横幅比例由上次算出的布局宽度得出 **/
	public int getAdLayoutHeight(Context context) {
		ScreenMetrics sm = ScreenMetrics.of(context);

		if (adHeight == FILL_PARENT) {
			adLayoutHeight = sm.getScreenHeight();
		} else if (adHeight == WRAP_CONTENT) {
			// Example: with width FILL_PARENT on a 1080-pixel-wide screen, getAdLayoutWidth caches
			// 1080, and this gives 1080*50/320 = 168 after integer division.
			adLayoutHeight = adLayoutWidth * BANNER_DEFAULT_HEIGHT
					/ BANNER_DEFAULT_WIDTH;
		} else {
			// A dp value is scaled by screen density and truncated; for example, 50 dp at density
			// 2.75 gives 137.
			adLayoutHeight = (int) (adHeight * sm.getDensity());
		}

		return adLayoutHeight;
	}

	/** 计算广告布局宽度（像素），WRAP_CONTENT 时按默认横幅比例由上次算出的布局高度得出 **/
	public int getAdLayoutWidth(Context context) {
		ScreenMetrics sm = ScreenMetrics.of(context);

		if (adWidth == WRAP_CONTENT) {
			adLayoutWidth = adLayoutHeight * BANNER_DEFAULT_WIDTH
					/ BANNER_DEFAULT_HEIGHT;
		} else if (adWidth == FILL_PARENT) {
			adLayoutWidth = sm.getScreenWidth();
		} else {
			adLayoutWidth = (int) (adWidth * sm.getDensity());
		}
		return adLayoutWidth;
	}

	public int getAdWidth() {
		return adWidth;
	}
}
