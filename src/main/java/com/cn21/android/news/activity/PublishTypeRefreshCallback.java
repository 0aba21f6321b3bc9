/*
 * Handles group-list loader events for a pull-to-refresh on PublishTypeSelectActivity. Each result
 * clears isLoading and stops the refresh spinner, and onLoading does nothing. A success replaces
 * the groups and redraws the adapter.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.PublishTypeListener;
import com.cn21.android.news.model.GroupEntity;

import java.util.ArrayList;

class PublishTypeRefreshCallback implements PublishTypeListener {

	final PublishTypeSelectActivity activity;

    PublishTypeRefreshCallback(PublishTypeSelectActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onLoadFailed(int pageState) {
		activity.isLoading = false;
		activity.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadSuccess(ArrayList<GroupEntity> all, int pageNumber, int totalCount) {
		activity.isLoading = false;
		activity.refreshLayout.setRefreshing(false);
		activity.groups = all;
		activity.adapter.setGroups(activity.groups);
		if (activity.groups.size() % 100 != 0) {
		}
		activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoading(int pageState) {
    }

    /**
     * Unlike the list callback, a finish here empties the groups and shows the idle view whatever
     * pageState is. The list is cleared in place, and a null list reaches the adapter as null.
     */
    @Override
    public void onLoadFinished(int pageState) {
		activity.isLoading = false;
		activity.refreshLayout.setRefreshing(false);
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
