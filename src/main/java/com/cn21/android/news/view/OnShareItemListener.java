package com.cn21.android.news.view;

/**
 * Receives the grid position of the tapped share item after the popup has been dismissed.
 */
public interface OnShareItemListener {
    void onShareItemClick(int position);
}
