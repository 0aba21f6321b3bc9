/*
 * Callbacks from StoreItemAdapter to its host: browse taps on an article or its author, entering
 * edit mode, and selection count changes.
 */
package com.cn21.android.news.view.adapter;

import com.cn21.android.news.model.ArticleItem;

public interface StoreItemListener {
    void onItemClick(ArticleItem article, int position);
    void onEditModeEntered();
    void onSelectedCountChanged(int count);
    void onUserClick(ArticleItem article, int position);
}
