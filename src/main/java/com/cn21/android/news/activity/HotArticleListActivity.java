/*
 * Shows a paged list of the hottest articles in a RecyclerView, with pull-to-refresh, loading more
 * on scroll, and a footer and state view for errors and retries. onCreate builds the views and
 * calls requestFirstPage, which asks HottestArticleManager for page data, shows it, and calls
 * refresh when nothing came back or when the stored refresh time has expired. refresh and loadMore
 * set the shared page counter and call requestPage, which posts to NewsApi and passes replies to
 * showResultList. The loading flag is set by each caller before a request and cleared by
 * requestPage's callbacks, so scroll, swipe and footer taps don't start overlapping requests.
 * Read-state changes arrive through the event bus and redraw single rows.
 */
package com.cn21.android.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.cn21.android.news.manage.HottestArticleCallback;
import com.cn21.android.news.manage.HottestArticleManager;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.StateEvent;
import com.cn21.android.news.model.HottestArticleEntity;
import com.cn21.android.news.model.HottestArticleListRes;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.HottestArticleAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 热门推荐
 */
public class HotArticleListActivity extends BaseTitleActivity {

    protected static final String TAG = HotArticleListActivity.class.getSimpleName();

    protected Context context;
    protected NewsApi api;

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected LinearLayoutManager layoutManager;

    HottestArticleAdapter adapter;
    CommonStateView stateView;
    /**
     * One-based page number, where page 1 means a refresh. loadMore increments it before
     * requesting, and the failure paths decrement it, so a retry asks for the same page again.
     */
    protected int page = 1;
    /**
     * True while a request is in flight. Callers (footer tap, swipe, scroll, the expiry branch of
     * requestFirstPage) set it, and requestPage clears it in its callbacks or in its offline exit.
     */
    protected boolean loading;

    private ToolBarView toolBar;

    ItemClickListener2 itemClickListener = new ItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            try {
                // The adapter stores the entity as the row view's tag. A missing or wrong tag
                // throws, and the catch swallows it, so such a tap does nothing.
                HottestArticleEntity article = (HottestArticleEntity) view.getTag();

                // Type 1 opens ArticleDetailUrlActivity and any other type opens
                // ArticleDetailActivity. Both receive the constant 5, the same value onEvent
                // requires in event.total.
                int articleType = Integer.valueOf("1");
                if (article.articleType != articleType) {
                    ArticleDetailActivity.start(HotArticleListActivity.this, article.id, 5, position, article.weight, article.originalUrl);
                } else {
                    ArticleDetailUrlActivity.startArticleDetail(HotArticleListActivity.this, article.id, 5, position, article.weight, article.originalUrl);
                }

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 底部状态栏项发生了点击
     */
    public ItemClickListener2 footerClickListener = new ItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {

            // The footer view's tag holds its state. Only states 1 (set when offline) and 3 (set
            // after a failed request) react to taps; other values fall through the switch.
            int tag = (Integer) view.getTag();
            switch (tag) {
                case 1:
                case 3:
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        showMessage(getString(R.string.net_not_available));
                    } else if (loading) {
                        showMessage("请稍后重试");
                    } else {
                        adapter.setFooterState(0);
                        loading = true;
                        // A failed load-more has already decremented page. For example, failing at
                        // page 3 leaves page at 2, and loadMore raises it back to 3. A failed
                        // first page stays at 1 and refreshes.
                        if (page == 1) {
                            refresh();
                        } else {
                            loadMore();
                        }
                    }
                    break;
            }
        }
    };

    private void showResult(HottestArticleListRes periodList) {
        showResultList(periodList, true);
    }

    /**
     * isUserResponse is false for data from requestFirstPage, so an empty list there leaves the
     * state view alone instead of showing the tip page. A full page of 20 (the pageSize
     * requestPage sends) means more may follow, so the footer is set to 0; fewer sets it to 2. For
     * example, with 35 articles, page 1 shows 20 with footer 0, then page 2 appends 15 and sets
     * footer 2.
     */
    private void showResultList(HottestArticleListRes responseRes, boolean isUserResponse) {
        if (responseRes.list != null) {
            if (page == 1) {
                // An empty first page doesn't call setArticles, so rows already shown stay in
                // place.
                if (responseRes.list.size() > 0) {
                    adapter.setArticles(responseRes.list);
                } else {
                    if (isUserResponse) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                    }
                }
                if (responseRes.list.size() >= 20) {
                    adapter.setFooterState(0);
                } else {
                    // 全部载入完毕
                    adapter.setFooterState(2);
                }
            } else {
                if (responseRes.list.size() >= 20) {
                    adapter.addArticles(responseRes.list);
                } else {
                    // 载入结束
                    if (responseRes.list.size() > 0) {
                        adapter.addArticles(responseRes.list);
                        // 设置加载结束
                        adapter.setFooterState(2);
                    } else {
                        // 设置加载结束
                        adapter.setFooterState(2);
                    }
                }
            }
            // Being offline overrides whatever footer state was just chosen with 1, which makes
            // the footer tappable for a retry.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                adapter.setFooterState(1);
            }
        }
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt("热门推荐");
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    private void initRecyclerView() {

        // The toolbar is set up here rather than in onCreate, so it exists before the list views
        // are found.
        initToolBar();

        // swipeRefreshLayout
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.common_f1);

        // recyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(createAdapter());

        recyclerView.addItemDecoration(new DividerItemDecoration(this));
    }

    private void initStateView() {

        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {

            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showMessage(getString(R.string.net_not_available));
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                    refresh();
                }
            }
        });
    }

    /**
     * Assigns the adapter field as well as returning it. setScrollListener and setRefreshListener
     * throw if this hasn't run, which is why onCreate calls initRecyclerView first.
     */
    private HottestArticleAdapter createAdapter() {
        adapter = new HottestArticleAdapter(this);
        adapter.setItemClickListener(itemClickListener);
        adapter.setFooterClickListener(footerClickListener);
        return adapter;
    }

    private void requestFirstPage() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        // Called from onCreate while page is still 1.
        HottestArticleManager.getInstance().loadHottest(page, new HottestArticleCallback() {

            @Override
            public void onHottestLoaded(HottestArticleListRes responseRes, int cacheState) {

                // Non-empty data is shown at once. A network refresh follows only when isExpired
                // reports KEY_HOTTEST_REFRESH_TIME as past 120000 ms; that key is written by
                // requestPage on each successful page-1 reply. Missing or empty data goes straight
                // to refresh.
                if (responseRes != null && responseRes.list != null && responseRes.list.size() > 0) {
                    stateView.setPageState(0);

                    showResultList(responseRes, false);

                    if (isExpired("KEY_HOTTEST_REFRESH_TIME", 120000L)) {
                        loading = true;
                        refresh();
                    }
                } else {
                    refresh();
                }
            }
        });
    }

    /**
     * Every page load goes through here. When offline it returns without a request: it clears
     * loading and the spinner, sets footer 1, and shows the error page only if no rows are
     * displayed.
     */
    private void requestPage() {

        if (!NetworkUtils.isNetworkAvailable(context)) {
            setLoading(false);
            swipeRefreshLayout.setRefreshing(false);
            adapter.setFooterState(1);
            if (adapter.getDataCount() == 0) {
                showMessage(getResources().getString(R.string.net_not_available));
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            return;
        }

        // pageSize 20 must match the 20-item threshold in showResultList, or the footer would mark
        // the end too early or too late.
        Map<String, String> param = new HashMap<String, String>();
        param.put("pageSize", "20");
        param.put("pageNo", page + "");
        param.put("openid", UserInfo.getOpenId());
        param.put("deviceId", AppUtils.getDeviceId(context));

        api.getHottestArticleList(RequestParams.buildRequestParams(context, param),
                new Callback<HottestArticleListRes>() {

                    @Override
                    public void success(HottestArticleListRes res, Response r) {
                        handleResponse(res, r);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.i(TAG, "failure --------->");
                        setLoading(false);
                        swipeRefreshLayout.setRefreshing(false);
                        // Rolls back the page loadMore advanced, so a footer retry (state 3)
                        // reloads the same page. Page 1 is never decremented.
                        if (page > 1) {
                            page--;
                        }
                        adapter.setFooterState(3);
                        if (adapter.getDataCount() == 0) {
                            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                        }
                    }

                    private void handleResponse(HottestArticleListRes responseObj, Response r) {

                        // The spinner and loading are cleared before the reply is checked, so even
                        // a reply that isn't a success frees the next request.
                        swipeRefreshLayout.setRefreshing(false);
                        setLoading(false);
                        Log.i(TAG, "success --------->");

                        if (responseObj != null && responseObj.succeed()) {

                            stateView.setPageState(0);

                            // 请求第一页数据的时候，缓存一段时间
                            if (page == 1) {
                                // 记录刷新时间、数据
                                PrefUtils.setLong("KEY_HOTTEST_REFRESH_TIME", System.currentTimeMillis());
                                // The time written just above is what requestFirstPage tests with
                                // isExpired, so only a successful page 1 restarts that 120000 ms
                                // window.
                                PrefUtils.setString("KEY_HOTTEST_JSON_DATA", JsonUtils.toJson(responseObj));
                            }

                            if (responseObj.list != null && responseObj.list.size() > 0) {
                                // Read flags are filled in before display; after that, onEvent
                                // updates single rows.
                                responseObj.list = ReadStatusManager.getInstance().fillHottestReadStatus(responseObj.list);
                            }

                            showResult(responseObj);
                        } else {
                            if (adapter.getDataCount() == 0) {
                                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                            }
                            // For a later page, a reply that isn't a success rolls back page and
                            // sets footer 3 so a tap retries it. On page 1 the footer is left as
                            // it was.
                            if (page > 1) {
                                adapter.setFooterState(3);
                                page--;
                            }
                        }
                    }
                });
    }

    /**
     * 刷新
     */
    protected void refresh() {
        // loading is not set here. Callers that need it set it before calling.
        page = 1;
        // Shows the spinner even when the refresh comes from the footer or the state view rather
        // than a swipe.
        swipeRefreshLayout.setRefreshing(true);
        requestPage();
    }

    public void setLoading(boolean p) {
        loading = p;
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // Advanced before the request. requestPage's failure paths undo it.
        page = page + 1;
        requestPage();
    }

    protected void setScrollListener() {
        if (recyclerView == null) {
            throw new IllegalArgumentException("RecyclerView uninitialized");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter is not created");
        }
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerview, int newState) {
                super.onScrollStateChanged(recyclerview, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Only downward scrolls can load more. It triggers once the last visible row is
                // within 10 of the item count, and only while adapter.isLoading() is also true.
                // For example, with a count of 21 it triggers at position 11 or higher.
                if (dy > 0) {

                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int count = layoutManager.getItemCount();
                    // 已经到最底部了
                    if (adapter.isLoading() && lastVisibleItem >= count - 10) {

                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            adapter.setFooterState(1);
                        } else {
                            // The activity's own flag stops a second request while one is in
                            // flight, since scroll events keep arriving during a load.
                            if (!isLoading()) {
                                loading = true;
                                loadMore();
                            } else {
                                Log.d(TAG, "ignore manually update!");
                            }
                        }

                    }
                }
            }

        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void setRefreshListener() {
        if (swipeRefreshLayout == null) {
            throw new IllegalArgumentException("SwipeRefreshLayout uninitialized");
        }
        if (adapter == null) {
            throw new IllegalArgumentException("Adapter is not created");
        }
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Offline, the spinner the swipe started is stopped at once. If a request is
                // already running, the spinner stays until that request's callback clears it.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    swipeRefreshLayout.setRefreshing(false);
                    showMessage(getString(R.string.net_not_available));
                    return;
                }
                if (!loading) {
                    loading = true;
                    refresh();
                } else {
                    Log.d(TAG, "ignore manually update!");
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with unregistration in onDetachedFromWindow, so onEvent only
        // receives events while the window is attached.
        BusHelper.register(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        api = ServiceFactory.createService(context, NewsApi.class);

        setContentView(R.layout.activity_article_list);

        initRecyclerView();
        initStateView();
        // Runs before the listeners are attached. Both listener setters need recyclerView,
        // swipeRefreshLayout and the adapter, all created by initRecyclerView above.
        requestFirstPage();
        setRefreshListener();
        setScrollListener();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BusHelper.unregister(this);
    }

    /*
     * 处理热文已读未读状态
     */
    @Subscribe
    public void onEvent(StateEvent event) {
        // Only events whose total is 5, the value passed when opening an article, are handled.
        // event.index is used as the adapter position, and a bad index throws into the catch
        // without changing any row.
        if (event != null && event.total == 5) {
            if (adapter != null) {
                try {
                    HottestArticleEntity article = adapter.getArticle(event.index);
                    article.hasRead = event.enabled;
                    adapter.notifyItemChanged(event.index);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
