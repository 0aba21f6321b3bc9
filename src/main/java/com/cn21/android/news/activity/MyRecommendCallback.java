/*
 * Drives MyRecommendActivity from recommendation loader events, sharing its loading flag,
 * articleList and adapter footer state. onLoading marks a load in progress, and each of the other
 * three callbacks clears the flag and calls showContent before picking a view. pageState 1 marks a
 * first-page request.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.RecommendListener;
import com.cn21.android.news.manage.RecommendManager;
import com.cn21.android.news.model.RecommendInfoListEntity.RecommendInfoEntity;
import com.cn21.android.news.util.ListUtils;

import java.util.ArrayList;

class MyRecommendCallback implements RecommendListener {
	
	final MyRecommendActivity activity;

    MyRecommendCallback(MyRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLoadFailed(int pageState) {
		activity.loading = false;
		activity.showContent();
		// A failed first page with nothing listed shows the error view. Any other failure keeps
		// the rows and sets footer state 3.
		if(pageState == 1 && ListUtils.isEmpty(activity.articleList)){
			activity.showError();
		}else{
			activity.adapter.setFooterState(3);
		}
    }

    @Override
    public void onLoadSuccess(ArrayList<RecommendInfoEntity> all, int pageNumber, int totalCount) {
		activity.loading = false;
		activity.articleList = all;
		// A count that is not a multiple of RecommendManager.PAGE_SIZE marks the last page, so
		// load-more is turned off and the footer gets state 2. A full multiple leaves load-more on
		// with footer state 0.
		if (all.size() % RecommendManager.PAGE_SIZE != 0) {
			activity.setLoadMoreEnabled(false);
			activity.adapter.setFooterState(2);
		} else {
			activity.setLoadMoreEnabled(true);
			activity.adapter.setFooterState(0);
		}
		activity.showContent();
		activity.adapter.setRecommendList(all);
		activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(int pageState) {
		activity.loading = true;
		activity.showContent();
		if(pageState == 1 && ListUtils.isEmpty(activity.articleList)){
			activity.showLoading();
		}
    }

    @Override
    public void onLoadFinished(int pageState) {
		activity.loading = false;
		activity.showContent();
		// Only a first-page finish shows the empty view and empties the list. A null list reaches
		// the adapter as null.
		if(pageState != 1){
			activity.setLoadMoreEnabled(false);
			activity.adapter.setFooterState(2);
		}else{
			activity.setLoadMoreEnabled(false);
			activity.showEmpty();
			if (activity.articleList != null) {
				activity.articleList.clear();
				activity.adapter.setRecommendList(activity.articleList);
			} else {
				activity.adapter.setRecommendList((ArrayList<RecommendInfoEntity>)null);
			}
			activity.adapter.setFooterState(2);
			activity.adapter.notifyDataSetChanged();
		}
    }
}
