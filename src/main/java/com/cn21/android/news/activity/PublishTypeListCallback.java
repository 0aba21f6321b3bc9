/*
 * Updates PublishTypeSelectActivity from the group-list loader during the initial list load,
 * sharing its isLoading flag, groups list and adapter. Each result clears isLoading and calls
 * showContent first; pageState 1 marks a first-page request.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.PublishTypeListener;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.util.ListUtils;

import java.util.ArrayList;

class PublishTypeListCallback implements PublishTypeListener {

	final PublishTypeSelectActivity activity;

    PublishTypeListCallback(PublishTypeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLoadFailed(int pageState) {
		activity.isLoading = false;
		activity.showContent();
		// Failures on later pages, or when groups are already listed, leave the screen as it is.
		if(pageState == 1 && ListUtils.isEmpty(activity.groups)){
			activity.showError();
		}
    }

    @Override
    public void onLoadSuccess(ArrayList<GroupEntity> all, int pageNumber, int totalCount) {
		activity.isLoading = false;
		// The received list replaces groups and is passed to the adapter unchanged.
		activity.groups = all;
		activity.adapter.setGroups(activity.groups);
		if (activity.groups.size() % 100 != 0) {
		}
		activity.showContent();
		activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(int pageState) {
		activity.isLoading = true;
		activity.showContent();
		// A first-page load with no groups shown switches to the loading view.
		if(pageState == 1 && ListUtils.isEmpty(activity.groups)){
			activity.showLoading();
		}
    }

    @Override
    public void onLoadFinished(int pageState) {
		activity.isLoading = false;
		activity.showContent();
		// A first-page finish shows the idle view and empties groups in place, so the adapter
		// shows no rows. A null list reaches the adapter as null.
		if(pageState == 1){
			activity.showIdle();
			if (activity.groups != null) {
				activity.groups.clear();
				activity.adapter.setGroups(activity.groups);
			} else {
				activity.adapter.setGroups((ArrayList<GroupEntity>)null);
			}
			activity.adapter.notifyDataSetChanged();
		}
    }
}
