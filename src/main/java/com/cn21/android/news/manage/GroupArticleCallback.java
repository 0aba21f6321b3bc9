/*
 * Receives a group's cached article list together with the page size its load was started with.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.GroupArticleListEntity;

public interface GroupArticleCallback {
    void onLoaded(GroupArticleListEntity entity, int pageSize);
}
