/*
 * Receives article detail results: the entity with its source, cache or network, and load success
 * or failure flagged by refresh.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.ArticleDetailEntity;

public interface ArticleDetailListener {

    void onDetailLoaded(ArticleDetailEntity detail, boolean fromNet);

    void onLoadSuccess(boolean refreshing);

    void onLoadFailed(boolean refreshing);
}
