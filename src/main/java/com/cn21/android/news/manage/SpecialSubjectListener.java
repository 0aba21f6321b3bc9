/*
 * Receives paging events for a special subject; onPageLoaded gets the subject's header fields and
 * the whole list collected so far.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.ArticleItem;

import java.util.ArrayList;

public interface SpecialSubjectListener {
	void onLoadError(int pageNum);
	void onLoadStart(int pageNum);
	void onPageLoaded(String title, String memo, String pic, ArrayList<ArticleItem> items ,int pageNum, int totalResults);
}
