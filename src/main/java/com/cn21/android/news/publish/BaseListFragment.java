/*
 * Base class for paged list fragments built on a RecyclerView with swipe-to-refresh.
 * onActivityCreated gets the context, creates the NewsApi service, asks the subclass for its
 * adapter and attaches it with a vertical LinearLayoutManager. The setup methods then attach
 * RefreshListener and ScrollLoadListener. These call the subclass's refresh and loadNextPage and
 * share the loading flag so requests don't overlap. Subclasses must assign recyclerView and
 * refreshLayout beforehand and call the setup methods only after onActivityCreated has created the
 * adapter.
 */
package com.cn21.android.news.publish;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.view.adapter.ArticleRecyclerAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;

public abstract  class BaseListFragment extends BaseFragment {
    protected static final String LOG_TAG = BaseListFragment.class.getSimpleName();

    protected Context context;
    protected NewsApi apiService;
    protected LinearLayoutManager layoutManager;

    protected RecyclerView recyclerView;
    ArticleRecyclerAdapter adapter;

    protected SwipeRefreshLayout refreshLayout;

    /**
     * Pages start at 1. ItemClickListener retries with refresh while this is 1, and with
     * loadNextPage otherwise.
     */
    protected int page = 1;

    /**
     * Both listeners set this to true before they start a load. While it stays true, further pulls
     * and scroll loads are ignored, so it must be cleared when a load finishes.
     */
    protected boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    public ItemClickListener2 itemClickListener = new ItemClickListener(this);

    @Override
    protected abstract void refresh();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        apiService = ServiceFactory.createService(context,
                NewsApi.class);
        adapter = createAdapter();
        // Without a RecyclerView the adapter is still created, but layoutManager stays null and
        // setupScrollListener later throws.
        if (recyclerView != null) {
            recyclerView.setScrollbarFadingEnabled(true);
            layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void setupRefreshLayout() {
        // Needs refreshLayout and an adapter, so call it only after onActivityCreated.
        if (refreshLayout == null) {
            throw new IllegalArgumentException("SwipeRefreshLayout uninitialized");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter is not created");
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    @Override
    protected void setupScrollListener() {
        if(recyclerView == null) {
            throw new IllegalArgumentException("RecyclerView uninitialized");
        }
        if(adapter == null) {
            throw new IllegalArgumentException("Adapter is not created");
        }
        recyclerView.setOnScrollListener(new ScrollLoadListener(this));
    }

    protected abstract void loadNextPage();

    protected abstract ArticleRecyclerAdapter createAdapter();
}
