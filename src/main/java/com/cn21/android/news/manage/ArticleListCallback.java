/*
 * Receives the cached main article list, or null, with the position given to loadArticleList.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.ArticleListRes;

public interface ArticleListCallback {
    public void onArticleListLoaded(ArticleListRes articleListRes, int position);
}
