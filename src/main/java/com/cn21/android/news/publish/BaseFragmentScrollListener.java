/*
 * Starts the next page when a RecyclerView is scrolled near its end, reading the owning fragment's
 * layout manager and loading state.
 */
package com.cn21.android.news.publish;

import android.support.v7.widget.RecyclerView;

class BaseFragmentScrollListener extends RecyclerView.OnScrollListener {
    final BaseFragment fragment;

    BaseFragmentScrollListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisibleItemPosition = fragment.layoutManager.findLastVisibleItemPosition();

        // Near the end means the last visible item is one of the final two: with 20 items,
        // position 18 or 19 triggers the load.
        if (lastVisibleItemPosition >= fragment.layoutManager.getItemCount() - 2 && !fragment.isLoading()) {
            fragment.loadNextPage();
        }
    }
}
