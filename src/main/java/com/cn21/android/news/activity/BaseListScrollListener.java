/*
 * Asks a BaseListActivity for more data as its list scrolls near the end.
 */
package com.cn21.android.news.activity;

import android.support.v7.widget.RecyclerView;

class BaseListScrollListener extends RecyclerView.OnScrollListener {
	final BaseListActivity activity;

    BaseListScrollListener(BaseListActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
	}

	@Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		// Fires once the last visible position reaches the second-to-last item; with 20 items,
		// positions 18 and 19 qualify. The check runs on every scroll callback, so onLoadMore can
		// be called repeatedly while load-more stays enabled.
		if (activity.layoutManager.findLastVisibleItemPosition() >= activity.layoutManager.getItemCount() - 2) {
			if(activity.isLoadMoreEnabled()){
				activity.onLoadMore();
			}
		}
	}
}
