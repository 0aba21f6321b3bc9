/*
 * Callback told which article was swiped off the list.
 */
package com.cn21.android.news.view.adapter;

import com.cn21.android.news.model.ArticleItem;

public interface NotInterestedListener {
    void onNotInterested(ArticleItem item);
}
