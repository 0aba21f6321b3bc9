/*
 * Base for swipe-back list screens that page through data. Subclasses assign recyclerView and
 * layoutManager, call setupScrollListener, and override onLoadMore. The scroll listener calls
 * onLoadMore only while loadMoreEnabled is true.
 */
package com.cn21.android.news.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class BaseListActivity extends SwipeBackActivity {
	protected Context context;
	protected RecyclerView recyclerView;
	protected LinearLayoutManager layoutManager;
	protected SwipeRefreshLayout refreshLayout;
	private boolean  loadMoreEnabled = true;
	private boolean hasMore = true;

	protected void onLoadMore(){

	}

	protected void setLoadMoreEnabled(boolean loadMoreEnabled){
		this.loadMoreEnabled = loadMoreEnabled;
	}

	protected boolean isLoadMoreEnabled(){
		return loadMoreEnabled;
	}

	/**
	 * Both fields must be assigned before this call. A null one throws IllegalArgumentException
	 * here instead of failing later inside the listener.
	 */
	protected void setupScrollListener(){
		if(recyclerView == null){
			throw new IllegalArgumentException("RecyclerView uninitialized");
		}

		if(layoutManager == null){
			throw new IllegalArgumentException("LayoutManager uninitialized");
		}
		recyclerView.addOnScrollListener(new BaseListScrollListener(this));
	}

}
