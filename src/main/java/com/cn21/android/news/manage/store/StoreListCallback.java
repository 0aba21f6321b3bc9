/*
 * Receives a page of stored articles or a failure notice.
 */
package com.cn21.android.news.manage.store;

import com.cn21.android.news.model.StoreArticleListEntity;

public interface StoreListCallback {
    void onSuccess(StoreArticleListEntity entity);
    void onFailure();
}
