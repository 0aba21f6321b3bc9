/*
 * Shows a paged list of one group's articles with pull-to-refresh, scroll-triggered loading of
 * more pages and a subscribe toggle in the toolbar. Startup first asks ArticleListManager2 for a
 * list; a network refresh then reloads page 1 when that list is empty, when the screen was opened
 * from hot groups, or when the saved refresh time is old. Page 1, the publish-time cursor and the
 * shared loading flag are reset by refresh, and loadMore advances them. Both flow through
 * requestArticles, whose callback updates the adapter, footer state and a page-1 JSON cache in
 * PrefUtils. The subscribe toggle later patches that same cache and broadcasts the change.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.ArticleListManager2;
import com.cn21.android.news.manage.GroupArticleCallback;
import com.cn21.android.news.manage.GroupOpCallback;
import com.cn21.android.news.manage.GroupOperation;
import com.cn21.android.news.manage.ReadStatusManager;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.GroupArticleItem;
import com.cn21.android.news.model.GroupArticleListEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.GroupArticleAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.lhbg.qlyxqta.upsk.R;

import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 分组文章列表
 */
public class GroupArticleActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Log tag for this class.
     */
    static final String TAG = GroupArticleActivity.class.getSimpleName();
    private ToolBarView toolBar;
    protected SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    GroupArticleAdapter adapter;
    LinearLayoutManager layoutManager;
    /**
     * Guards against overlapping requests: set before refresh or loadMore starts, and cleared on
     * result, failure or missing network.
     */
    protected boolean loading;

    int groupId;
    private int subscribeAction;
    /**
     * Mirrors the group's isSubscribe value as 1 (statusSubscribed) or 0, and drives which
     * operation subscribeAction holds.
     */
    int subscribeStatus;
    int statusSubscribed = 1;
    Context context;

    CommonStateView stateView;
    private int chooseListSize;
    boolean fromGroupHot;

    public static void start(Context context, int groupId, String groupName) {
        start(context, groupId, groupName, false);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void start(Context context, int groupId, String groupName, boolean fromGroupHot) {
        Intent i = new Intent(context, GroupArticleActivity.class);
        i.putExtra("group_id", groupId);
        i.putExtra("group_name", groupName);
        i.putExtra("from_group_hot", fromGroupHot);
        IntentUtil.startActivity((Activity) context, i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_article_layout);
        this.context = this;

        groupId = getIntent().getIntExtra("group_id", 0);
        fromGroupHot = getIntent().getBooleanExtra("from_group_hot", false);
        chooseListSize = getIntent().getIntExtra("ChooseListSize", 0);
        String groupName = getIntent().getStringExtra("group_name");
        // The adapter is built before initViews because initList attaches it to the RecyclerView.
        adapter = new GroupArticleAdapter(this);
        adapter.setShowPublishTime(fromGroupHot);
        adapter.setItemClickListener(itemClickListener);
        adapter.setFooterClickListener(footerClickListener);

        // The state view must exist before initData, because loadArticleList sets its page state
        // right away.
        initStateView();
        initViews(groupName);
        initData();

    }

    private void addScrollListener(RecyclerView recyclerView) {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count. Example: with 30 items, reaching item 20 (30 - 10)
                // starts a load, but only while adapter.isLoading() is true and no request is
                // running.
                if (dy > 0) {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    int totalItemCount = layoutManager.getItemCount();
                    if (adapter.isLoading() && lastVisibleItem >= totalItemCount - 10) {
                        if (!NetworkUtils.isNetworkAvailable(context)) {
                            adapter.setFooterState(1);
                        } else if (!loading) {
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

    /**
     * Page counter and cursor sent to buildParams; page 1 means a fresh list that replaces the
     * adapter's data.
     */
    protected int page = 1;
    private long lastPublishTime;
    private long lastArticleId;

    private void initViews(String title) {
        initToolBar(title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initList();

        refreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(R.color.common_f1);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With no network the spinner is stopped at once, because requestArticles never
                // runs to clear it.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    refreshLayout.setRefreshing(false);
                    showToast(GroupArticleActivity.this.getString(R.string.net_not_available));
                } else if (!loading) {
                    loading = true;
                    refresh();
                }
            }
        });
    }

    private void initToolBar(String title) {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        this.setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(title);
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {

            @Override
            public void onLeftClick() {
                GroupArticleActivity.this.goBack();
            }

            @Override
            public void onRightTextClick() {
                toggleSubscribe();
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    private void initData() {
        loadArticleList();
    }

    private void loadArticleList() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        // The callback's list is shown with showState false, so an empty page-1 result shows no
        // tip here. 600000 ms is ten minutes since the refresh time stored by onArticleListResult.
        // A null or empty list always forces a network refresh.
        ArticleListManager2.getInstance().loadGroupArticles(page, groupId, new GroupArticleCallback() {
            @Override
            public void onLoaded(GroupArticleListEntity result, int count) {
                if (null != result.list && result.list.size() > 0) {
                    stateView.setPageState(0);
                    handleListResult(result, false);
                    if (fromGroupHot || isRefreshExpired("KEY_GROUP_ARTICLE_REFRESH_TIME_" + groupId, 600000L)) {
                        refresh();
                    }
                } else {
                    refresh();
                }
            }
        });
    }


    private void initStateView() {
        AppLog.info(TAG, "initStateView ---------->");
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry from the error state; the loading flag is not checked here.
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    showToast(GroupArticleActivity.this.getString(R.string.net_not_available));
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                    refresh();
                }
            }
        });
    }

    private void initList() {
        recyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        addScrollListener(recyclerView);
    }

    /**
     * Clearing page, lastPublishTime and lastArticleId makes requestArticles fetch the newest 20
     * articles rather than continuing after the last one.
     */
    final void refresh() {
        page = 1;
        lastPublishTime = 0;
        lastArticleId = 0;
        setLoading(true);
        refreshLayout.setRefreshing(true);
        requestArticles();
    }

    private void requestArticles() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            // Footer state 1 is the state used whenever the network is missing. The full error
            // page appears only when nothing is displayed yet, so an existing list stays visible.
            adapter.setFooterState(1);
            if (adapter.getDataCount() == 0) {
                showToast(getResources().getString(R.string.net_not_available));
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
            setLoading(false);
            refreshLayout.setRefreshing(false);
            return;
        }

        // 20 is the page size; handleListResult compares against the same 20 to decide whether
        // more pages may exist.
        Map<String, String> args = ArticleListManager2.getInstance().buildParams(context, 20, lastPublishTime, lastArticleId, groupId, fromGroupHot);

        CApi.getGroupArticleList(args, new Callback<GroupArticleListEntity>() {
            @Override
            public void success(GroupArticleListEntity g, Response response) {
                onArticleListResult(g, response);
            }

            @Override
            public void failure(RetrofitError error) {
                // Late callbacks after the activity is finishing are dropped so no views are
                // touched.
                if (GroupArticleActivity.this.isFinishing()) {
                    return;
                }
                setLoading(false);
                refreshLayout.setRefreshing(false);
                // Undoes the increment from loadMore so a retry asks for the same page again.
                // Example: loadMore moves page from 2 to 3, the request fails, and page returns to
                // 2.
                if (page > 1) {
                    page--;
                }
                adapter.setFooterState(3);
                if (adapter.getDataCount() == 0) {
                    stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                }
            }

            // Success path: stops the spinner and loading flag, shows the error page on a failed
            // result only when the list is empty, and rolls back page on a failed load-more.
            public void onArticleListResult(GroupArticleListEntity result, Response response) {
                if (GroupArticleActivity.this.isFinishing())
                    return;
                refreshLayout.setRefreshing(false);
                GroupArticleActivity.this.setLoading(false);
                if (result == null || !result.succeed()) {
                    if (adapter.getDataCount() == 0) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                    }
                    if (page > 1) {
                        adapter.setFooterState(3);
                        page--;
                    }
                    return;
                }
                stateView.setPageState(0);
                // Only the first page is cached. The refresh time feeds the expiry check in
                // loadArticleList, and the JSON is later patched by toggleSubscribe.
                if (page == 1) {
                    PrefUtils.setLong("KEY_GROUP_ARTICLE_REFRESH_TIME_" + groupId, System.currentTimeMillis());
                    PrefUtils.setString("KEY_GROUP_ARTICLE_JSON_DATA_" + groupId, JsonUtils.toJson(result));
                }
                if (null != result.list && result.list.size() > 0) {
                    result.list = ReadStatusManager.getInstance().fillGroupReadStatus(result.list);
                }
                handleResult(result);
            }
        });
    }

    private void handleResult(GroupArticleListEntity result) {
        handleListResult(result, true);
    }

    /**
     * Applies a result to the toolbar and adapter. showState decides whether an empty first page
     * shows the tip state, which is true for network results and false for the initial list. A
     * null list returns before the group info is applied.
     */
    private void handleListResult(GroupArticleListEntity result, boolean showState) {
        if (null == result.list) {
            return;
        }
        if (null != result.group) {
            updateSubscribeButton(result.group);
            updateSubscribeAction(result.group.isSubscribe);
        }

        if (page == 1) {
            if (result.list.size() > 0) {
                adapter.setArticles(result.list);
            } else {
                if (showState) {
                    stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                }
            }
            // The footer decides from the adapter's total count: 20 or more leaves state 0 so more
            // can load, while fewer sets state 2.
            if (adapter.getDataCount() >= 20) {
                adapter.setFooterState(0);
            } else {
                adapter.setFooterState(2);
            }
        } else {
            // On later pages any non-empty list is appended. Example: 12 articles on page 3 are
            // added and the footer is set to state 2, so scrolling stops requesting more.
            if (result.list.size() >= 20) {
                adapter.addArticles(result.list);
            } else if (result.list.size() > 0) {
                adapter.addArticles(result.list);
                adapter.setFooterState(2);
            } else {
                adapter.setFooterState(2);
            }
        }

        // Runs last so a missing network overrides whatever footer state was chosen above.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            adapter.setFooterState(1);
        }
    }

    private void setLoading(boolean b) {
        loading = b;
    }

    /**
     * Pages by the publishTime of the adapter's last article as the cursor, with lastArticleId
     * left at 0. Callers must set loading first; the scroll listener and the footer retry both do.
     */
    protected void loadMore() {
        page++;
        lastPublishTime = adapter.getLastArticle().publishTime;
        lastArticleId = 0;
        requestArticles();
    }

    ItemClickListener2 itemClickListener = new ItemClickListener2() {
        @Override
        public void onItemClick(View view, int position) {
            Log.i(TAG, "onItemClick ---> position :  " + position);
            GroupArticleItem item = (GroupArticleItem) view.getTag();
            // An articleType of 1 opens ArticleDetailUrlActivity, and every other type opens
            // ArticleDetailActivity, both keyed by id and originalUrl.
            if (item.articleType != Integer.valueOf("1").intValue()) {
                ArticleDetailActivity.start(context, item.id, item.originalUrl);
            }else {
                ArticleDetailUrlActivity.startArticleDetail(context, item.id, item.originalUrl);
            }
        }
    };

    public ItemClickListener2 footerClickListener = new ItemClickListener2() {

        @Override
        public void onItemClick(View view, int position) {
            // The footer view's tag carries its current state. Only states 1 and 3, set for no
            // network and for failure, react to a tap.
            Integer data = (Integer) view.getTag();
            switch (data) {
                case 1:
                case 3:
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        showToast(getString(R.string.net_not_available));
                    } else if (loading) {
                        showToast("请稍后重试");
                    } else {
                        adapter.setFooterState(0);
                        setLoading(true);
                        // After a failed load-more has rolled page back to 1, a retry goes through
                        // refresh; otherwise loadMore increments page back to the failed page.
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

    @Override
    public void onClick(View v) {
        // Routes the header ids; the toolbar listener set in initToolBar also calls
        // toggleSubscribe.
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.header_left_iv:
                goBack();
                break;
            case R.id.header_right_tv:
                toggleSubscribe();
                break;
        }
    }


    /**
     * Set while a GroupOperation is pending so repeated taps are ignored until a callback clears
     * it.
     */
    boolean subscribing = false;

    final void toggleSubscribe() {
        // Leaving early with no network also clears subscribing, without any request being made.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast(getResources().getString(R.string.net_not_available));
            subscribing = false;
            return;
        }
        if (subscribing) {
            return;
        }

        boolean lastSub = PrefUtils.getBoolean("lastSub", false);
        // When the stored "lastSub" preference is true and subscribeAction is 0, the request is
        // blocked with a toast.
        if (lastSub && subscribeAction == 0) {
            ToastUtil.showToast(context, "至少保留一个分类的订阅");
            return;
        }
        // The right text is swapped for a progress bar until one of the callbacks calls
        // updateSubscribeStatus.
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setRightProgressBarVisibility(View.VISIBLE);
        subscribing = true;
        GroupOperation groupOperation = new GroupOperation(context, String.valueOf(groupId), subscribeAction);
        groupOperation.submit(new GroupOpCallback() {

            @Override
            public void onSuccess(BaseEntity result) {
                subscribing = false;
                // On success the local status flips between statusSubscribed (1) and 0, because
                // the server accepted the action chosen from the previous status.
                if (subscribeStatus == statusSubscribed) {
                    subscribeStatus = 0;
                } else {
                    subscribeStatus = statusSubscribed;
                }
                String cachedData = PrefUtils.getString("KEY_GROUP_ARTICLE_JSON_DATA_" + groupId, null);
                // Keeps the cached page-1 JSON consistent with the new status, so later reads of
                // the cache see the current isSubscribe value.
                if (!TextUtils.isEmpty(cachedData)) {
                    GroupArticleListEntity cachedData2 = JsonUtils.fromJson(cachedData, GroupArticleListEntity.class);
                    cachedData2.group.isSubscribe = subscribeStatus;
                    PrefUtils.setString("KEY_GROUP_ARTICLE_JSON_DATA_" + groupId, JsonUtils.toJson(cachedData2));
                }
                //发送群订阅广播
                Intent intent = new Intent();
                intent.putExtra("groupId", groupId);
                intent.setAction("group_subscribe");
                context.sendBroadcast(intent);
                // The action is recomputed before the button so the next tap performs the opposite
                // operation.
                updateSubscribeAction(subscribeStatus);
                updateSubscribeStatus(subscribeStatus);
            }

            @Override
            public void onRejected(BaseEntity result) {
                subscribing = false;
                // Rejection and failure leave subscribeStatus unchanged and only restore the
                // button and action to it.
                updateSubscribeAction(subscribeStatus);
                updateSubscribeStatus(subscribeStatus);
                ToastUtil.showToast(context, result.msg);
            }

            @Override
            public void onFailure() {
                subscribing = false;

                updateSubscribeAction(subscribeStatus);
                updateSubscribeStatus(subscribeStatus);

                ToastUtil.showToast(context, "操作失败");
            }
        });
    }


    /**
     * The parameter shadows the field: a status equal to statusSubscribed maps to OP_EXIT, and
     * anything else maps to OP_JOIN.
     */
    private void updateSubscribeAction(int subscribeStatus) {
        if (subscribeStatus == statusSubscribed) {
            subscribeAction = GroupOperation.OP_EXIT;
        } else {
            subscribeAction = GroupOperation.OP_JOIN;
        }
    }

    /**
     * A groupId of 0 hides the subscribe button entirely. Otherwise the field subscribeStatus is
     * set from group.isSubscribe and the text and colour are set to match.
     */
    private void updateSubscribeButton(GroupArticleListEntity.Group group) {
        toolBar.setRightProgressBarVisibility(View.GONE);
        if (group.groupId == 0) {
            toolBar.setRightTxtVisibility(View.GONE);
        } else {
            toolBar.setRightTxtVisibility(View.VISIBLE);
            if (group.isSubscribe == statusSubscribed) {
                subscribeStatus = statusSubscribed;
                toolBar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
                toolBar.setRightTxt(getResources().getString(R.string.subscribed));
            } else {
                subscribeStatus = 0;
                toolBar.setRightTxtColor(getResources().getColor(R.color.white));
                toolBar.setRightTxt(getResources().getString(R.string.subscribe));
            }
        }
    }

    /**
     * Works like updateSubscribeButton but always shows the button, so it is used only after a
     * toggle. The parameter shadows the field, hence the explicit this.
     */
    private void updateSubscribeStatus(int subscribeStatus) {
        toolBar.setRightProgressBarVisibility(View.GONE);

        toolBar.setRightTxtVisibility(View.VISIBLE);
        if (subscribeStatus == statusSubscribed) {
            this.subscribeStatus = statusSubscribed;
            toolBar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
            toolBar.setRightTxt(getResources().getString(R.string.subscribed));
        } else {
            this.subscribeStatus = 0;
            toolBar.setRightTxtColor(getResources().getColor(R.color.white));
            toolBar.setRightTxt(getResources().getString(R.string.subscribe));
        }

    }

}
