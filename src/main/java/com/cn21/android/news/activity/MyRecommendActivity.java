/*
 * Shows the signed-in user's recommended articles in a paged list and lets the user open or delete
 * them. A RecommendManager is built for the user's open id. MyRecommendCallback receives its list
 * results, and the anonymous delete listener receives delete outcomes. A delete runs in this
 * order: confirm dialog, then manager delete, then a progress dialog on start, then on success
 * removal from both the manager and the adapter and a decrement of the stored recommend count. The
 * state view and the adapter footer report the loading, error and empty states.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.android.news.manage.RecommendDeleteListener;
import com.cn21.android.news.manage.RecommendManager;
import com.cn21.android.news.model.RecommendInfoListEntity;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.OnDeleteListener;
import com.cn21.android.news.view.adapter.RecommendAdapter;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.news.client.app.R;

import java.util.ArrayList;

public class MyRecommendActivity extends BaseListActivity {

    private String tag = MyRecommendActivity.class.getSimpleName();

    RecommendAdapter adapter;

    /**
     * Checked before each list request from onLoadMore or the footer retry, so no second request
     * is started while it is true.
     */
    boolean loading = false;

    /**
     * Rows that the click and delete handlers index by adapter position; while it is null, item
     * clicks are ignored.
     */
    ArrayList<RecommendInfoListEntity.RecommendInfoEntity> articleList;

    private ToolBarView toolBar;

    private String userId;

    private ProgressDialog progressDialog;

    RecommendManager recommendManager;

    private CommonStateView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_recommend_activity);
        // Must run before initViews, which calls recommendManager.refresh() and needs the manager
        // and its listeners in place.
        initManager();
        initViews();
    }

    private void initManager() {
        userId = UserInfo.getOpenId();
        recommendManager = new RecommendManager(this, userId);
        recommendManager.setListener(new MyRecommendCallback(this));
        recommendManager.setDeleteListener(new RecommendDeleteListener() {
            @Override
            public void onDeleteSuccess(int position) {
                // Dismisses the progress dialog shown by onDeleteStart, then removes the row at
                // the position the manager reports.
                hideProgress();
                onItemDeleted(position);
            }

            @Override
            public void onDeleteFailed(int position, int errorType, String msg) {
                hideProgress();
                // Server errors come with a message that is shown as is; any other error type
                // falls back to the generic delete-failure string.
                if (errorType == RecommendManager.TYPE_SERVER_ERROR) {
                    ToastUtil.showToast(MyRecommendActivity.this, msg);
                } else {
                    ToastUtil.showToast(MyRecommendActivity.this,
                            getResources().getString(R.string.my_recommend_del_article_fail));
                }
            }

            @Override
            public void onDeleteStart(int position) {
                showProgress();
            }
        });
    }

    private void initViews() {
        initToolBar();

        recyclerView = (RecyclerView) findViewById(R.id.my_recommend_rv);
        adapter = new RecommendAdapter(this);
        adapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View v, int position) {
                // Routing depends on the audit status: 0 to 3 open the article, 4 and 5 show the
                // item's memo in a dialog, and any other value does nothing.
                if (null != articleList) {
                    switch (articleList.get(position).auditStatus) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                            // articleType 1 opens the URL-based detail page; every other type
                            // opens the regular detail page, and both get the id and the original
                            // URL.
                            if (articleList.get(position).articleType == Integer.valueOf("1")) {
                                ArticleDetailUrlActivity.startArticleDetail(MyRecommendActivity.this, articleList.get(position).id, articleList.get(position).originalUrl);
                            } else {
                                ArticleDetailActivity.start(MyRecommendActivity.this, articleList.get(position).id, articleList.get(position).originalUrl);
                            }
                            break;
                        case 4:
                            // For status 5, showHintDialog replaces this memo with a fixed delete
                            // hint.
                            showHintDialog(articleList.get(position).memo, articleList.get(position).auditStatus);
                            break;
                        case 5:
                            showHintDialog(articleList.get(position).memo, articleList.get(position).auditStatus);
                            break;
                    }
                }

            }
        });
        adapter.setDeleteListener(new OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Deletion waits for the user to confirm in showDeleteConfirm.
                showDeleteConfirm(position);
            }
        });
        adapter.setFooterClickListener(new ItemClickListener2() {

            @Override
            public void onItemClick(View view, int i) {
                // 加载失败时点击底部重新加载
                if (adapter.footerState == 3) {
                    adapter.setFooterState(0);
                    if (!loading) {
                        recommendManager.requestRecommendList();
                    }
                }
            }
        });
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        // stateView must be assigned before any show* method runs, since they use it without a
        // null check.
        initStateView();
        adapter.setFooterState(0);
        // Loads the first page; later pages are requested through onLoadMore.
        recommendManager.refresh();
        setupScrollListener();
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.my_recommend_header);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.my_recommend_title));
        // The right-side text and icon have no action on this screen, so the text is hidden and
        // their callbacks stay empty.
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onLeftClick() {
                MyRecommendActivity.this.goBack();
            }
        });
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.my_recommend_state_view);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Retrying from the error page starts over with refresh() when the network is up;
                // offline it only shows a toast and keeps the current state.
                if (!NetworkUtils.isNetworkAvailable(MyRecommendActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                } else {
                    recommendManager.refresh();
                }
            }
        });
        // Starts in the same page state that showContent sets.
        stateView.setPageState(0);
    }

    /**
     * 显示提示对话框
     */
    private void showHintDialog(String hint, int auditStatus) {

        String title;
        // Statuses 2 and 4 use the delete-dialog title with the given hint; status 5 swaps both
        // the title and the message for fixed strings; anything else uses the common hint title.
        switch (auditStatus) {
            case 2:
                title = getString(R.string.my_recommend_del_dialog_title);
                break;
            case 4:
                title = getString(R.string.my_recommend_del_dialog_title);
                break;
            case 5:
                title = getString(R.string.common_hint);
                hint = getString(R.string.my_recommend_article_delete_hint);
                break;
            default:
                title = getString(R.string.common_hint);
                break;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(MyRecommendActivity.this, R.style.AlertDialogStyle);
        builder.setTitle(title)
                .setMessage(hint)
                .setPositiveButton(getResources().getString(R.string.common_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (null != dialog) {
                            dialog.dismiss();
                        }
                    }
                });
        builder.create().show();

    }

    /**
     * 提示删除操作
     */
    private void showDeleteConfirm(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MyRecommendActivity.this, R.style.AlertDialogStyle);
        builder
                .setTitle(getResources().getString(R.string.common_hint))
                .setMessage(getResources().getString(R.string.common_sure_del))
                .setNegativeButton(getResources().getString(R.string.common_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                }
                            }
                        })
                .setPositiveButton(getResources().getString(R.string.common_sure),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (null != dialog) {
                                    dialog.dismiss();
                                    // The position captured when the dialog opened is used both to
                                    // look up the article id and to tell the manager which row to
                                    // report back; nothing is deleted if the dialog reference is
                                    // null.
                                    recommendManager.deleteArticle(articleList.get(position).id, position);
                                }
                            }
                        });
        builder.create().show();
    }


    void showContent() {
        stateView.setPageState(0);
    }

    void showLoading() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    void showError() {
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    void showEmpty() {
        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
    }

    /**
     * 展示正在删除的dialog
     */
    void showProgress() {
        // A new dialog is created on every call, so hideProgress can only reach the most recent
        // one.
        progressDialog = new ProgressDialog(this);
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

    /**
     * 删除项，在adapter中删除，刷新文章总数，
     */
    void onItemDeleted(int position) {
        // Manager and adapter both drop the same position so that later positions keep matching
        // between them.
        recommendManager.removeItem(position);
        adapter.removeItem(position);
        // Only a non-negative result is written back. A count of 1 becomes 0, is stored and shows
        // the empty tip. A count of 0 would give -1, so it is left unchanged and no empty tip is
        // shown.
        int recommendNum = UserInfo.getAuthorRecommendNum() - 1;
        if (recommendNum >= 0) {
            UserInfo.setAuthorRecommendNum(recommendNum);
            if (0 == recommendNum) {
                showEmpty();
            }
        }
    }

    @Override
    protected void onLoadMore() {
        if (!loading)
            recommendManager.requestRecommendList();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before super.onDestroy avoids the leaked-window error Android reports when a
        // dialog outlives its activity.
        hideProgress();
        super.onDestroy();
    }
}
