package com.cn21.android.news.view;

/**
 * Single callback, onRefresh, with no arguments or result.
 */
public interface RefreshListener {
    public void onRefresh();
}
