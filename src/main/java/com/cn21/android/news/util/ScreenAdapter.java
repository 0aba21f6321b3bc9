package com.cn21.android.news.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Scales sizes from a reference layout to this screen. Heights scale with the screen height,
 * widths with the screen width, and scaleSize with the diagonal.
 */
public class ScreenAdapter {

    private final float heightRatio;
    private final float widthRatio;
    private final float sizeRatio;

    private ScreenAdapter(int screenHeight, int screenWidth, int baseHeight, int baseWidth) {
        heightRatio = screenHeight / (float) baseHeight;
        widthRatio = screenWidth / (float) baseWidth;
        sizeRatio = (float) (Math.hypot(screenWidth, screenHeight) / Math.hypot(baseWidth, baseHeight));
    }

    /**
     * baseHeight and baseWidth are the reference layout's size in its own units, e.g. 1280 and
     * 720.
     */
    public static ScreenAdapter create(Activity activity, int baseHeight, int baseWidth) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return new ScreenAdapter(metrics.heightPixels, metrics.widthPixels, baseHeight, baseWidth);
    }

    public int scaleHeight(int value) {
        return Math.round(value * heightRatio);
    }

    public int scaleWidth(int value) {
        return Math.round(value * widthRatio);
    }

    public int scaleSize(int value) {
        return Math.round(value * sizeRatio);
    }
}
