package com.cn21.android.news.view;

/**
 * Scroll events of ObservableScrollView.
 */
public interface OnScrollListener {

    void onScrollToBottom();

    void onNearBottom();

    /**
     * dy is the change of the scroll position since the last call; positive when scrolling down.
     */
    void onScrollDelta(int dy);

    void onScrollStopped();
}
