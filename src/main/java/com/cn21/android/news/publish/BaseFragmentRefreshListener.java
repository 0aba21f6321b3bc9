/*
 * Turns a pull-to-refresh gesture into a first-page load of the owning BaseFragment, reading and
 * setting the fragment's shared loading flag.
 */
package com.cn21.android.news.publish;

import android.support.v4.widget.SwipeRefreshLayout;

import com.cn21.android.news.util.NetworkUtils;
import com.lhbg.qlyxqta.upsk.R;

class BaseFragmentRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final BaseFragment fragment;

    BaseFragmentRefreshListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        if (!NetworkUtils.isNetworkAvailable(fragment.getActivity())) {
            // The layout starts the spinner itself on the pull, so it is stopped here when no
            // request will run.
            fragment.refreshLayout.setRefreshing(false);
            fragment.showToast(fragment.getString(R.string.net_not_available));
            return;
        }

        // Setting loading before the call keeps a second pull from starting an overlapping
        // request; the load's callbacks are what clear it again.
        if (!fragment.loading) {
            fragment.loading = true;
            fragment.loadFirstPageData();
        }

    }
}
