/*
 * Receives the cached hottest-article list, or null, with the number passed when the task was
 * created.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.HottestArticleListRes;

public interface HottestArticleCallback {
    public void onHottestLoaded(HottestArticleListRes hottestArticleListRes, int requestId);

}
