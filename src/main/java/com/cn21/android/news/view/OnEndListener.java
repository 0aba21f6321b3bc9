package com.cn21.android.news.view;

/**
 * Told by RiseNumberTextView when its rise animation has finished.
 */
public interface OnEndListener {
    void onEnd();
}
