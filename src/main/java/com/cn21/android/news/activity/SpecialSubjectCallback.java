/*
 * Feeds special-subject loader events into SpecialSubjectActivity. shouldExit is true while a load
 * runs and false after it ends or fails. A loaded page fills the adapter header with title,
 * description and cover, then sets the article list and redraws.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.SpecialSubjectListener;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.util.ListUtils;

import java.util.ArrayList;

class SpecialSubjectCallback implements SpecialSubjectListener {
	
	final SpecialSubjectActivity activity;
	
	SpecialSubjectCallback(SpecialSubjectActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadError(int pageState) {
		activity.shouldExit = false;
		// Only a first page that fails with no articles held shows the network error view. Later
		// failures leave the page unchanged.
		if(pageState == 1 && ListUtils.isEmpty(activity.articles)){
			activity.showNetworkError();
		}
	}
	

	@Override
	public void onPageLoaded(String pageTitle, String pageDesc, String coverUrl, ArrayList<ArticleItem> all, int totalCount, int pageNumber) {
		activity.shouldExit = false;
		activity.articles = all;
		activity.showContent();
		activity.adapter.setHeaderInfo(pageTitle, pageDesc, coverUrl);
		activity.adapter.setArticles(activity.articles);
		activity.adapter.notifyDataSetChanged();
	}

	@Override
	public void onLoadStart(int pageState) {
		activity.shouldExit = true;
		activity.showContent();
		// The loading view appears only when the first page starts with no articles held.
		if(pageState == 1 && ListUtils.isEmpty(activity.articles)){
			activity.showLoading();
		}
	}
}
