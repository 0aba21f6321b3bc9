/*
 * Receives follow-list load events and drives the MyFollowActivity screen. It writes the
 * activity's loading flag and follow list, pushes the list into the follow adapter, and switches
 * between content, loading, network error and empty states. A refreshId of 1 marks a fresh load.
 * Any other value is treated as a load-more page, whose outcome shows only through the adapter
 * footer state and the load-more switch.
 */
package com.cn21.android.news.activity;

import com.cn21.android.news.manage.FollowListListener;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.util.ListUtils;

import java.util.ArrayList;

class MyFollowCallback implements FollowListListener {

    final MyFollowActivity activity;

    MyFollowCallback(MyFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoading(int refreshId) {
        activity.loading = true;
        activity.showContent();
        if (refreshId == 1) {
            // The loading view covers the screen only when a refresh starts with nothing shown
            // yet. With items already present, the list stays visible while it reloads.
            if (ListUtils.isEmpty(activity.followList)) {
                activity.showLoading();
            }
        }
    }

    @Override
    public void onLoadSuccess(ArrayList<FriendsInfoListEntity.UserItem> list, int refreshId, int total) {
        activity.followList = list;
        activity.loading = false;
        activity.followAdapter.setUserItems(list);
        activity.showContent();
        // A page size of 20 is assumed. A total that is not a multiple of 20 means the last page
        // came back short, so load-more is turned off and footer state 2 is set. For example, 40
        // items keep load-more on with footer state 0, while 43 turn it off.
        if (list.size() % 20 != 0) {
            activity.setLoadMoreEnabled(false);
            activity.followAdapter.setFooterState(2);
        } else {
            activity.setLoadMoreEnabled(true);
            activity.followAdapter.setFooterState(0);
        }
    }

    @Override
    public void onLoadFailed(int refreshId) {
        activity.showContent();
        activity.loading = false;
        if (refreshId == 1) {
            // refresh
            if (ListUtils.isEmpty(activity.followList)) {
                activity.showNetworkError();
            }
        } else {
            activity.followAdapter.setFooterState(3);
        }
    }

    @Override
    public void onLoadFinished(int refreshId) {
        activity.showContent();
        activity.loading = false;
        // A finished load-more only ends paging, with footer state 2. A finished refresh shows the
        // empty view and clears the list, keeping the same list object when one exists, then tells
        // the adapter to redraw.
        if (refreshId != 1) {
            activity.setLoadMoreEnabled(false);
            activity.followAdapter.setFooterState(2);
        } else {
            activity.setLoadMoreEnabled(false);
            activity.showEmpty();
            if (activity.followList != null) {
                activity.followList.clear();
                activity.followAdapter.setUserItems(activity.followList);
            } else {
                activity.followAdapter.setUserItems((ArrayList) null);
            }
            activity.followAdapter.notifyDataSetChanged();
        }
    }
}
