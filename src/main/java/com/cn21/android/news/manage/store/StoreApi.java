/*
 * Contract for paging through a user's stored articles and for storing or unstoring articles, with
 * each call reporting through its own callback type.
 */
package com.cn21.android.news.manage.store;

import android.content.Context;

public interface StoreApi {
    void fetchStoreArticles(Context context, String openId, int pageSize, int pageNo, StoreListCallback callback);
    void modifyStore(Context context, String openId, String articleIds, boolean isStore, StoreActionCallback callback);
}
