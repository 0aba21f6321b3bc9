/*
 * Receives the result of an article detail lookup, which is null when nothing matched.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.ArticleDetailEntity;

public interface ArticleDetailCallback {
	void onLoaded(ArticleDetailEntity entity);
}
