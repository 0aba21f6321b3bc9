package com.cn21.android.news.view.FocusPicView.slider;

public interface FocusPicClickListener {
    /**
     * Called on the main thread when a slide is tapped; the slide itself is passed.
     */
    void onFocusPicClick(FocusPicEvent slider);
}
