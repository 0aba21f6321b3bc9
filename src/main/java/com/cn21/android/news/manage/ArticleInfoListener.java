/*
 * Receives an article's base info, or a failure flagged by refreshing.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.ArticleInfoEntity;

public interface ArticleInfoListener {
    
    void onInfoLoaded(ArticleInfoEntity detail);
    
    void onInfoFailed(boolean refreshing);
}
