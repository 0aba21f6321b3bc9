package com.cyrovio.ads.view;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen width and height in pixels and the display density, read from the context's display
 * metrics when of() is called.
 */
final class ScreenMetrics {
	private final int screenWidth;
	private final int screenHeight;
	private final float density;

	private ScreenMetrics(DisplayMetrics dm) {
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
		density = dm.density;
	}

	static ScreenMetrics of(Context context) {
		return new ScreenMetrics(context.getResources().getDisplayMetrics());
	}

	int getScreenWidth() {
		return screenWidth;
	}

	int getScreenHeight() {
		return screenHeight;
	}

	float getDensity() {
		return density;
	}
}
