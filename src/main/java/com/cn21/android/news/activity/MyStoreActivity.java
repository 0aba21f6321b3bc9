/*
 * Lists the user's stored articles page by page, with an edit mode for deleting several at once.
 * onLoadMore fetches pages of 20 through StoreApiImpl. It advances pageIndex only on a non-empty
 * page and turns paging off once a page comes back short or empty. The show*State helpers then
 * choose between a full-page state and the list footer, depending on whether the adapter holds any
 * items. The right toolbar text toggles edit mode and, inside it, starts a confirmed batch delete.
 * A broadcast receiver collects ids unstored elsewhere into unstoredIds, and onResume removes
 * those rows from the list.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.store.StoreActionCallback;
import com.cn21.android.news.manage.store.StoreApiImpl;
import com.cn21.android.news.manage.store.StoreListCallback;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.StoreArticleListEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.StoreItemAdapter;
import com.cn21.android.news.view.adapter.StoreItemListener;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.news.client.app.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class MyStoreActivity extends BaseListActivity
        implements View.OnClickListener, StoreItemListener {

    CommonStateView stateView;
    /**
     * Number of pages loaded so far; the next request asks for pageIndex + 1, and the count only
     * advances when a page returns items.
     */
    int pageIndex;
    /**
     * Set while a page request is in flight and cleared in both callbacks, so scroll and retry
     * triggers cannot start overlapping requests.
     */
    boolean loading = false;
    StoreItemAdapter adapter;
    Context context;
    private View leftIconView;
    private View leftTextView;
    /**
     * Edit button whose label shows the selected count in edit mode; it is hidden whenever the
     * list is empty.
     */
    TextView rightText;
    /**
     * Ids reported as unstored by the sync broadcast, held until onResume removes them from the
     * adapter.
     */
    Set<String> unstoredIds;
    private BroadcastReceiver receiver;
    private ProgressDialog progressDialog;


    /**
     * The context is cast to Activity, so callers must pass an Activity or the cast throws
     * ClassCastException.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MyStoreActivity.class);
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        context = this;
        // Creates unstoredIds before the receiver that fills it is registered.
        initData();
        registerSyncReceiver();
        initToolbar();
        initList();
        // Requests the first page right away; later pages go through the same method.
        onLoadMore();
    }

    private void initData() {
        unstoredIds = new HashSet<String>();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the receiver lives exactly as long as the
        // activity.
        unregisterReceiver(receiver);
    }

    /**
     * positions and articleIds must describe the same selection: the request sends the id string,
     * and the rows are removed by position only after the server reports success.
     */
    private void deleteArticles(final int[] positions, final String articleIds) {
        showProgress();
        StoreApiImpl.getInstance().modifyStore(context, UserInfo.getOpenId(), articleIds, false, new StoreActionCallback() {
            @Override
            public void onFailure() {
                // Callbacks can arrive after the screen has started finishing; isFinishing skips
                // all UI work then.
                if (!isFinishing()) {
                    hideProgress();
                    showToast(getString(R.string.net_not_available));
                }
            }

            @Override
            public void onSuccess(BaseEntity result) {
                if (!isFinishing()) {
                    hideProgress();
                    if (result == null) {
                        showToast("删除失败");
                    } else {
                        if (result.succeed()) {
                            // Edit mode is left before rows are removed; if the list is now empty
                            // it switches to the tip state and hides the edit button.
                            exitEditMode();
                            adapter.removePositions(positions);
                            showToast(result.msg);
                            if (adapter.isEmpty()) {
                                stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                                rightText.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            showToast(result.msg);
                        }
                    }

                }
            }
        });
    }

    private void registerSyncReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String articleId = intent.getStringExtra("articleId");
                // A missing isStored extra counts as stored, which can only remove an id from the
                // pending set.
                boolean isStored = intent.getBooleanExtra("isStored", true);

                if (isStored) {
                    if (unstoredIds.contains(articleId)) {
                        unstoredIds.remove(articleId);
                    }
                } else {
                    // Only recorded here; onResume applies it to the list.
                    unstoredIds.add(articleId);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addCategory("interActivity");
        filter.addAction("syncStoreState");
        // Broadcasts must carry the syncStoreState action to reach this receiver.
        registerReceiver(receiver, filter);
    }

    private void initToolbar() {
        ToolBarView toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt(getResources().getString(R.string.my_store));
        toolbar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onLeftClick() {
                goBack();
            }
        });

        // The back icon, the cancel text and the right text all route to onClick, which switches
        // on the view id.
        leftIconView = toolbar.findViewById(R.id.left_iv);
        leftIconView.setOnClickListener(this);
        leftTextView = toolbar.findViewById(R.id.left_tv);
        leftTextView.setOnClickListener(this);
        rightText = (TextView) toolbar.findViewById(R.id.right_tv);
        rightText.setOnClickListener(this);
    }

    private void initList() {
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(6);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // The state view retries only when getPageState returns 3, and only when the
                // network is available.
                switch (stateView.getPageState()) {
                    case 3:
                        if (!NetworkUtils.isNetworkAvailable(MyStoreActivity.this)) {
                            showToast(getString(R.string.net_not_available));
                        } else {
                            onLoadMore();
                        }
                        break;
                }
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.store_list);
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));
        // The adapter starts empty, so every show*State helper uses its full-page branch until the
        // first page arrives.
        adapter = new StoreItemAdapter(context, new ArrayList<ArticleItem>());
        adapter.setFooterState(0);
        adapter.setFooterClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // 加载失败时点击底部重新加载
                if (adapter.footerState == 3
                        || adapter.footerState == 1) {
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        showToast(getString(R.string.net_not_available));
                    } else {
                        onLoadMore();
                    }
                }
            }
        });

        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        setupScrollListener();
    }

    private void enterEditMode() {
        adapter.enterEditMode();
        leftTextView.setVisibility(View.VISIBLE);
        leftIconView.setVisibility(View.INVISIBLE);
        // The label starts at zero selected; onSelectedCountChanged updates it as rows are
        // toggled.
        rightText.setText("删除(0)");
    }

    void exitEditMode() {
        // Restores the back icon and the edit label; called on cancel, on back press and after a
        // successful delete.
        adapter.exitEditMode();
        leftTextView.setVisibility(View.INVISIBLE);
        leftIconView.setVisibility(View.VISIBLE);
        rightText.setText("编辑");
    }

    private void showProgress() {
        // One dialog is reused across calls, so hideProgress always reaches the one that was
        // shown.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    void showEmptyState() {
        // With no items the whole page shows the tip; otherwise the list stays visible and footer
        // state 2 marks the end.
        if (adapter.isEmpty()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
            rightText.setVisibility(View.INVISIBLE);
        } else {
            stateView.setPageState(0);
            adapter.setFooterState(2);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    void showErrorState() {
        // Same split as showEmptyState, using the error page or footer state 3.
        if (adapter.isEmpty()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            rightText.setVisibility(View.INVISIBLE);
        } else {
            stateView.setPageState(0);
            adapter.setFooterState(3);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    private void showNetErrorState() {
        // Unlike showErrorState, the page state is left as it is when items exist; only the footer
        // changes, to state 1.
        if (adapter.isEmpty()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            rightText.setVisibility(View.INVISIBLE);
        } else {
            adapter.setFooterState(1);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    void showLoadingState() {
        // The full-page loading view appears only while the list is empty; once there are items,
        // footer state 0 shows loading instead.
        if (adapter.isEmpty()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
            rightText.setVisibility(View.INVISIBLE);
        } else {
            stateView.setPageState(0);
            adapter.setFooterState(0);
            rightText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onLoadMore() {
        // When paging is already off, this only reapplies the end-of-list state and sends no
        // request.
        if (!isLoadMoreEnabled()) {
            showEmptyState();
        } else if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetErrorState();
        } else {
            if (!loading) {
                loading = true;
                showLoadingState();
                // Page size is 20, and pages are numbered from 1 because pageIndex starts at 0.
                StoreApiImpl.getInstance().fetchStoreArticles(context, UserInfo.getOpenId(), 20, pageIndex + 1, new StoreListCallback() {
                    @Override
                    public void onFailure() {
                        loading = false;
                        // An empty list shows the full-page error; otherwise the footer reports it.
                        showErrorState();
                    }

                    @Override
                    public void onSuccess(StoreArticleListEntity result) {
                        loading = false;
                        if (result == null) {
                            showErrorState();
                        } else {
                            if (result.succeed()) {
                                // A successful reply with a null or empty list means there are no
                                // more pages.
                                boolean arrive = (result.list == null || result.list.size() == 0);
                                if (arrive) {
                                    setLoadMoreEnabled(false);
                                    showEmptyState();
                                } else {
                                    adapter.addItems(result.list);
                                    pageIndex++;
                                    // A short page is the last one. With 45 stored items, pages
                                    // return 20, 20 and 5, pageIndex ends at 3 and paging stops
                                    // here. With exactly 40, the third request comes back empty
                                    // and stops paging through the branch above.
                                    if (result.list.size() < 20) {
                                        setLoadMoreEnabled(false);
                                        showEmptyState();
                                    } else {
                                        // A full page keeps paging on and leaves the footer in its
                                        // loading state for the next request.
                                        setLoadMoreEnabled(true);
                                        showLoadingState();
                                    }
                                }
                            } else {
                                // A reply that did not succeed shows the server's message, then
                                // the same error state as a failed request.
                                showToast(result.msg);
                                showErrorState();
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onItemClick(ArticleItem article, int position) {
        if (null != article) {
            try {
                // articleType 1 opens the URL-based detail page; every other type opens the
                // regular one, both with a fixed 1, the list position and the article weight.
                if (article.articleType != Integer.valueOf("1")) {
                    ArticleDetailActivity.start(context, article.id, 1, position, article.weight, article.originalUrl);
                } else {
                    ArticleDetailUrlActivity.startArticleDetail(context, article.id, 1, position, article.weight, article.originalUrl);
                }

            } catch (Exception e) {

                // Any exception from starting the detail page is printed and the click is dropped.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onEditModeEntered() {
        enterEditMode();
    }

    @Override
    public void onUserClick(ArticleItem article, int position) {
        // A null article or an article without user data gets a toast instead of opening a
        // profile.
        if (article == null || article.user == null) {
            showToast("找不到用户");
        } else {
            String openId = article.user.openid;
            UserInfoActivity.start(context, openId);
        }
    }

    @Override
    public void onSelectedCountChanged(int count) {
        // Keeps the delete label in step with the adapter's selection count.
        rightText.setText(String.format("删除(%d)", count));
    }

    @Override
    public void onBackPressed() {
        // Back leaves edit mode first; only a press outside edit mode closes the screen.
        if (adapter.isEditMode()) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // Passes the click to UiEventCollector before it is handled here.
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.left_iv:
                goBack();
                break;
            case R.id.left_tv:
                exitEditMode();
                break;

            case R.id.right_tv:
                // Editing is refused on an empty list.
                if (adapter.isEmpty()) {
                    showToast("没有内容，无法编辑");
                    return;
                }

                if (adapter.isEditMode()) {
                    // Positions are captured when the dialog opens, while the ids are read from
                    // the adapter when the user confirms; deleteArticles later removes rows by
                    // those positions.
                    final int[] selectedPositions = adapter.getSelectedPositions();
                    if (selectedPositions == null || selectedPositions.length == 0) {
                        showToast("请至少选择一项");
                    } else {
                        new AlertDialog.Builder(context, R.style.AlertDialogStyle).setMessage("确定删除这" + selectedPositions.length + "项吗？")
                                .setPositiveButton("删除", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String selectedArticleIds = adapter.getSelectedIds();
                                        deleteArticles(selectedPositions, selectedArticleIds);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                } else {
                    // Outside edit mode the same button enters it.
                    enterEditMode();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Applies the unstore events collected by the receiver, then clears them so they are not
        // applied twice; an emptied list switches to the tip state.
        if (!unstoredIds.isEmpty()) {
            adapter.removeByIds(unstoredIds);
            unstoredIds.clear();
            if (adapter.isEmpty()) {
                stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                rightText.setVisibility(View.INVISIBLE);
            }
        }
    }
}
