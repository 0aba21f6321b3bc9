/*
 * Handles a swipe-to-refresh on a BaseListFragment. Offline, it stops the spinner and shows a
 * message. Online, it starts refresh only when no load is running, setting loading first.
 */
package com.cn21.android.news.publish;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import com.cn21.android.news.util.NetworkUtils;
import com.news.reader.app.R;

/**
 * 刷新监听
 */
class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseListFragment owner;

    RefreshListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(owner.getActivity())) {
            // No refresh will run, so the spinner is stopped here.
            owner.refreshLayout.setRefreshing(false);
            owner.showMessage(owner.getString(R.string.net_not_available));
        } else {
            if (!owner.loading) {
                owner.setLoading(true);
                owner.refresh();
            } else {
                Log.d(owner.LOG_TAG, "ignore manually update!");
            }
        }
    }
}
