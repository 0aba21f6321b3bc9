/*
 * Loads the next page of a BaseListFragment when a downward scroll nears the end of the list. It
 * uses the owner's loading flag to keep one load at a time.
 */
package com.cn21.android.news.publish;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.cn21.android.news.util.NetworkUtils;

class ScrollLoadListener extends RecyclerView.OnScrollListener {
    final BaseListFragment owner;

    ScrollLoadListener(BaseListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // 下拉加载更多
        if (dy > 0) {
            int lastVisibleItem = owner.layoutManager.findLastVisibleItemPosition();
            int totalItemCount = owner.layoutManager.getItemCount();

            //移除footer的高度，防止在 footer被部分划出时，就已经加载完成；
            int footerHeight = 10;
            // Nothing loads while the adapter's isLoading returns false.
            boolean more = owner.adapter.isLoading();
            // The threshold counts items, not pixels. With 30 items, reaching last visible
            // position 20 (30 - 10) triggers a load.
            if (more && lastVisibleItem >= totalItemCount - footerHeight) {
                if (!NetworkUtils.isNetworkAvailable(owner.context)) {
                    // Offline, only the footer state is set to 1 and no request is made.
                    owner.adapter.setFooterState(1);
                } else {
                    // 防止多次加载同一页（没有加载更多时，拖拽多次触发请求
                    if (!owner.isLoading()) {
                        owner.setLoading(true);
                        owner.loadNextPage();
                    } else {
                        Log.d(owner.LOG_TAG, "ignore manually update!");
                    }
                }
            }
        }
    }
}
