package com.cn21.android.news.view.FocusPicView.slider;

import android.widget.ImageView;

/**
 * How a slide's picture fills the slider. Fit stretches it to the whole slide.
 */
public enum ImageScaleType {
    Fit(ImageView.ScaleType.FIT_XY);

    final ImageView.ScaleType scaleType;

    ImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }
}
