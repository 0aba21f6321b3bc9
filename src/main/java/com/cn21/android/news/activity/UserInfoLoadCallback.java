/*
 * Applies user-info load results to UserInfoActivity. Each success binds the profile, then merges
 * its recommend list; skipRefresh stays true while a load runs. lastEntity remembers the last
 * success, so later starts do not cover the screen with the loading view.
 */
package com.cn21.android.news.activity;

import android.view.View;

import com.cn21.android.news.manage.UserInfoListener;
import com.cn21.android.news.model.UserInfoEntity;
import com.cn21.android.news.util.ListUtils;
import com.lhbg.qlyxqta.upsk.R;

class UserInfoLoadCallback implements UserInfoListener {

	final UserInfoActivity activity;
	
	UserInfoLoadCallback(UserInfoActivity activity) {
		this.activity = activity;
		
	}
	/**
	 * A non-empty page is appended, and pageState 2 clears the list first; fewer than 20 new items
	 * hides the footer. No items with total 0 removes the footer, shows no-data, empties the list
	 * and clears the cached user info. No items with a nonzero total only hides the footer.
	 */
	private void handleUserInfo(UserInfoEntity userInfoEntity, int pageState) {
		
		if (!ListUtils.isEmpty(userInfoEntity.list)) {
			if (pageState == 2) {
				activity.recommendList.clear();
			}
			activity.recommendList.addAll(userInfoEntity.list);
			activity.updateRecommendList(activity.recommendList);
			if (userInfoEntity.list.size() < 20) {
				activity.setFooterVisibility(View.GONE);
			} else {
				activity.setFooterVisibility(View.VISIBLE);
			}
		} else if(userInfoEntity.total == 0){
			activity.listView.removeFooterView(activity.footerView);
			activity.showContent();
			activity.showNoData();
			if(activity.recommendList != null){
				activity.recommendList.clear();
				activity.updateRecommendList(activity.recommendList);
			} else {
				activity.updateRecommendList(null);
			}
			
			UserInfoActivity.clearUserInfoCache();
		} else {
			activity.setFooterVisibility(View.GONE);
		}
	}

	@Override
    public void onLoadError(int pageState) {
		activity.skipRefresh = false;
		// A failure after the first page only shows a message. A failing first page shows the
		// error view only when no recommendations are held.
		if(pageState != 1){
			activity.showMessage(activity.getResources().getString(R.string.common_loading_fail));
		} else {
			activity.showContent();
			if (ListUtils.isEmpty(activity.recommendList)) {
				activity.showContent();
				activity.showError();
			}
		}
	}

	@Override
    public void onLoadSuccess(UserInfoEntity userInfoEntity, int pageState) {
		activity.skipRefresh = false;
		lastEntity = userInfoEntity;
		activity.listView.setVisibility(View.VISIBLE);
		activity.showContent();

		activity.bindUserInfo(userInfoEntity);

		handleUserInfo(userInfoEntity, pageState);

	}

	@Override
    public void onLoadStart(int pageState) {
		activity.skipRefresh = true;
		activity.showContent();
		if(lastEntity == null && 
				pageState == 1 && 
				ListUtils.isEmpty(activity.recommendList)){
			activity.showLoading();
		}
	}
	private UserInfoEntity lastEntity;
}
