/*
 * Shows a paged list of past special topics in a RecyclerView, first filling it through
 * PastSpecialManager and then from the getSpecialList network call at ten items per page. onCreate
 * builds the adapter, state view, toolbar and list, then calls fetchList. Pull-to-refresh, the
 * error view and the footer retry lead to refresh, and scrolling to the end leads to loadMore;
 * both go through loadPage. The fields page and loading are shared by all these paths: page names
 * the page being requested and is rolled back when a request fails, and loading stops a second
 * request from starting while one is running.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.cn21.android.news.manage.PastSpecialListener;
import com.cn21.android.news.manage.PastSpecialManager;
import com.cn21.android.news.model.PastSpecialItem;
import com.cn21.android.news.model.PastSpecialListEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.SpacingItemDecoration;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.PastSpecialAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PastSpecialActivity extends SwipeBackActivity {
    static final String TAG = PastSpecialActivity.class.getSimpleName();

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, PastSpecialActivity.class);
        IntentUtil.startActivity((Activity) context, intent);
    }

    CommonStateView stateView;
    Context context;
    private RecyclerView recyclerView;
    LinearLayoutManager layoutManager;
    PastSpecialAdapter adapter;
    protected SwipeRefreshLayout refreshLayout;
    /**
     * Set to true when a request starts and back to false in each loadPage exit path and callback;
     * the scroll listener, the retry footer and pull-to-refresh all check it before starting
     * another load.
     */
    protected boolean loading;
    private ToolBarView toolBar;

    /**
     * One-based page number: loadMore raises it before requesting, refresh resets it to 1, and
     * failures lower it again, so after a failed page 3 it reads 2.
     */
    protected int page = 1;

    // adapter listeners
    ItemClickListener2 itemClickListener = new ItemClickListener2() {

        @Override
        public void onItemClick(View v, int position) {
            Log.i(TAG, "onItemClick ---> position :  " + position);
            // The cast relies on the adapter tagging each item view with its PastSpecialItem,
            // whose id opens SpecialSubjectActivity with the past flag set to true.
            PastSpecialItem spec = (PastSpecialItem) v.getTag();
            SpecialSubjectActivity.startWithPastFlag(context, spec.id, true);
        }
    };


    private void addScrollListener(final RecyclerView recyclerView2) {
        recyclerView2.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls (positive dy) can trigger paging; upward scrolls are
                // ignored.
                if (dy > 0) {
                    int lastVisibleItemPosition = layoutManager
                            .findLastVisibleItemPosition();
                    // count is the last adapter position: with 11 items it is 10, so paging starts
                    // once position 10 is visible and the footer is enabled.
                    int count = layoutManager.getItemCount() - 1;
                    if (adapter.isFooterEnabled()
                            && lastVisibleItemPosition >= count) {
                        // loading is set before loadMore so the many scroll events that arrive
                        // while a page is in flight do not each start a request.
                        if (!loading) {
                            loading = true;
                            Log.d(TAG, "  load more ------------->");
                            loadMore();
                        } else {
                            Log.d(TAG, "ignore manually update!");
                        }
                    }
                }
            }
        });
    }

    public ItemClickListener2 retryListener = new ItemClickListener2() {
        @Override
        public void onItemClick(View v, int position) {
            // The tag holds the footer state. Only states 1 and 3, which loadPage and renderList
            // set when offline or when a request fails, start a retry.
            int type = (int) v.getTag();
            switch (type) {
                case 1:
                case 3:
                    if (!NetworkUtils.isNetworkConnected(context)) {
                        showToast(getString(R.string.net_not_available));
                        return;
                    }
                    if (loading) {
                        showToast("请稍后重试");
                        return;
                    }
                    adapter.setFooterState(0);
                    setLoading(true);
                    // Failures roll page back, so loadMore re-requests the page that failed: after
                    // page 3 fails, page is 2 and loadMore asks for 3 again. If page 2 failed,
                    // page is back at 1 and refresh reloads the first page instead.
                    if (page == 1) {
                        refresh();
                    } else {
                        loadMore();
                    }
                    break;
            }
        }
    };


    /**
     * Network results pass canEmpty as true, so an empty first page shows the tip state; cached
     * results from fetchList pass false.
     */
    private void handleData(PastSpecialListEntity data) {
        renderList(data, true);
    }

    /**
     * A null list changes nothing. Page 1 replaces the adapter items, and later pages append to
     * them.
     */
    private void renderList(PastSpecialListEntity data, boolean canEmpty) {

        if (data.list != null) {
            if (page == 1) {
                if (data.list.size() > 0) {
                    adapter.setItems(data.list);
                } else {
                    if (canEmpty) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                    }
                }

                // The footer is chosen from the adapter's total count, not from this response: a
                // first page of 7 items sets state 2, a full page of 10 sets 0.
                if (adapter.getDataCount() >= 10) {
                    adapter.setFooterState(0);
                } else {
                    adapter.setFooterState(2);
                }
            } else {
                // A later page with fewer than 10 items, including an empty one, sets footer state
                // 2; a full page leaves the footer as it was.
                if (data.list.size() >= 10) {
                    adapter.addItems(data.list);
                } else if (data.list.size() > 0) {
                    adapter.addItems(data.list);
                    adapter.setFooterState(2);
                } else {
                    adapter.setFooterState(2);
                }
            }
            // Losing the network at render time overrides the footer with state 1, which the retry
            // listener accepts.
            if (!NetworkUtils.isNetworkConnected(context)) {
                adapter.setFooterState(1);
            }
        }
    }

    private void setLoading(boolean isLoading) {
        this.loading = isLoading;
    }

    private void initToolbar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.past_special));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    private void initViews() {
        initToolbar();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        setupRecyclerView();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.common_f1);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once when offline, because refresh would otherwise
                // leave it showing until loadPage clears it.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    refreshLayout.setRefreshing(false);
                    showToast(getString(R.string.net_not_available));
                    return;
                }
                // A pull while a load is running is dropped without stopping the spinner; the
                // running request's callback clears it.
                if (!loading) {
                    setLoading(true);
                    refresh();
                }
            }
        });
    }

    private void initData() {
        fetchList();
    }

    /**
     * The state view shows loading until onLoaded supplies a non-empty list. An empty or null
     * result leaves the loading view up until a network refresh, if one runs, replaces it.
     */
    private void fetchList() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        PastSpecialManager.getInstance().loadPastSpecial(page, new PastSpecialListener() {

            @Override
            public void onLoaded(PastSpecialListEntity data, int page) {

                if (data.list != null && data.list.size() > 0) {
                    stateView.setPageState(0);
                    renderList(data, false);
                }
                // Whether to refetch is decided by isExpired with the refresh-time key, which
                // loadPage writes as System.currentTimeMillis() after a successful first page, and
                // the limit 120000L.
                if (isExpired("KEY_PAST_SPECIAL_REFRESH_TIME", 120000L)) {
                    refresh();
                }
            }
        });
    }

    /**
     * Always restarts from page 1 and shows the refresh spinner, whatever page was loaded before.
     */
    final void refresh() {
        page = 1;
        setLoading(true);
        refreshLayout.setRefreshing(true);
        loadPage();
    }

    private void loadPage() {
        // When offline, the request is skipped and state is restored as if it had failed. The
        // error page appears only when nothing is listed yet.
        if (!NetworkUtils.isNetworkConnected(context)) {
            adapter.setFooterState(1);
            if (adapter.getDataCount() == 0) {
                showToast(getResources().getString(R.string.net_not_available));
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            refreshLayout.setRefreshing(false);
            setLoading(false);
            // Undoes the increment made by loadMore so the failed page can be asked for again.
            if (page > 1) {
                page -= 1;
            }
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        // The page size of 10 matches the thresholds renderList uses to set the footer.
        params.put("pageSize", "10");
        params.put("pageNo", "" + page);

        Callback cb = new Callback<PastSpecialListEntity>() {

            @Override
            public void success(PastSpecialListEntity data, Response response) {
                // Callbacks can arrive after the user leaves the screen; returning early avoids
                // touching views that are going away.
                if (isFinishing()) return;
                refreshLayout.setRefreshing(false);
                setLoading(false);

                if (data != null && data.succeed()) {
                    stateView.setPageState(0);
                    // Only a successful first page is saved, overwriting the stored time and JSON
                    // of the previous refresh.
                    if (page == 1) {
                        PrefUtils.setLong("KEY_PAST_SPECIAL_REFRESH_TIME", System.currentTimeMillis());
                        PrefUtils.setString("KEY_PAST_SPECIAL_JSON_DATA", JsonUtils.toJson(data));
                    }
                    handleData(data);
                } else {
                    // A response that is null or not succeed() counts as failed: the error page
                    // appears only if the list is empty, and for later pages the footer switches
                    // to retry state 3 and page rolls back.
                    if (adapter.getDataCount() == 0) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                    }
                    if (page > 1) {
                        adapter.setFooterState(3);
                        page -= 1;
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                setLoading(false);
                refreshLayout.setRefreshing(false);
                if (page > 1) {
                    page -= 1;
                }
                // Unlike the unsuccessful-response branch, a transport failure sets retry state 3
                // on the footer even for page 1.
                adapter.setFooterState(3);
                if (adapter.getDataCount() == 0) {
                    stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                }
            }
        };
        api.getSpecialList(RequestParams.buildRequestParams(context, params), cb);
    }

    private void initStateView() {
        AppLog.info(TAG, "initStateView ---------->");
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the error page checks the network first and leaves the error view
                // showing when offline.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    showToast(getString(R.string.net_not_available));
                    return;
                }
                stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                refresh();
            }
        });
    }

    private void setupRecyclerView() {
        recyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // The adapter must already exist here; onCreate creates it before initViews for this
        // reason.
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        addScrollListener(recyclerView);
    }

    /**
     * page is raised before loadPage reads it, and every failure path lowers it again.
     */
    protected void loadMore() {
        page++;
        loadPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_special);
        context = this;
        // The adapter and its listeners must be set up before initViews attaches the adapter.
        // initStateView must run before initData, because fetchList uses stateView; initViews must
        // run before it too, because refresh uses refreshLayout.
        adapter = new PastSpecialAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        adapter.setFooterClickListener(retryListener);
        initStateView();
        initViews();
        initData();

    }
}
