/*
 * Lists the authors of one article and opens a user's profile when one is tapped. start passes the
 * article id as an extra. onCreate then runs initData, which builds the presenter for that id with
 * an ArticleAuthorCallback and the adapter with its click listeners. Next, loadData builds the
 * toolbar, the state view and the list before calling the presenter's start. Further pages come
 * through onLoadMore, which the inherited scroll listener triggers. A footer tap in state 3 and
 * the state view's retry both go back to the presenter.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cn21.android.news.manage.ArticleAuthorPresenter;
import com.cn21.android.news.model.UserEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.AuthorListAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.ListDividerDecoration;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class ArticleAuthorActivity extends BaseListActivity {

    AuthorListAdapter authorAdapter;
    ArticleAuthorPresenter authorManager;

    /**
     * Read by the item click listener; taps are ignored while it is null.
     */
    List<UserEntity> authors;
    /**
     * While true, onLoadMore does not ask the presenter for another page.
     */
    boolean loading = false;
    private CommonStateView stateView;
    private String articleId;
    private ToolBarView toolBar;

    /**
     * 入口
     *
     * @param activity
     */
    public static void start(Context activity, String itemId) {
        Intent intent = new Intent(activity, ArticleAuthorActivity.class);
        // The key "article_id" must match the one read in initData.
        intent.putExtra("article_id", itemId);
        // The cast means the context passed to start must be an Activity.
        IntentUtil.startActivity((Activity) activity, intent);
    }

    private void loadData() {
        // Uses authorManager and authorAdapter, so initData must already have run. Views are built
        // before the presenter is started.
        initToolbar();
        initStateView();
        initRecyclerView();
        authorManager.start();
    }

    private void initData() {
        articleId = getIntent().getStringExtra("article_id");
        authorManager = new ArticleAuthorPresenter(this, articleId);
        authorManager.setListener(new ArticleAuthorCallback(this));
        authorAdapter = new AuthorListAdapter(this);
        // item点击事件
        authorAdapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (authors != null) {
                    // The adapter position indexes authors directly, so it assumes list rows line
                    // up with this list.
                    UserInfoActivity.start(ArticleAuthorActivity.this, authors.get(position).openid);
                }
            }
        });
        // footer错误复位点击事件
        authorAdapter.setFooterClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Only a footer in state 3 reacts to a tap. It is reset to state 0 and the same
                // page request is made again.
                if (authorAdapter.footerState == 3) {
                    authorAdapter.setFooterState(0);
                    authorManager.fetchPage();
                }
            }
        });
    }

    private void initToolbar() {
        toolBar = (ToolBarView) findViewById(R.id.article_author_header);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.article_author_title));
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
        // layoutManager and recyclerView are inherited fields. setupScrollListener is called after
        // the adapter is attached, and it drives onLoadMore.
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.article_author_list_rv);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // 设置item之间的间隔
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 10, -1));
        recyclerView.setAdapter(authorAdapter);
        setupScrollListener();

    }

    @Override
    protected void onLoadMore() {
        if (!loading) {
            authorManager.fetchPage();
        }
    }

    /**
     * 刷新状态
     */
    private void initStateView() {
        //刷新页面
        stateView = (CommonStateView) findViewById(R.id.article_author_state_view);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network connection the retry only shows a toast and does not restart
                // loading.
                if (!NetworkUtils.isNetworkAvailable(ArticleAuthorActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                    return;
                }
                // Restarts loading the same way as the first load in loadData.
                authorManager.start();
            }
        });
        stateView.setPageState(0);
    }

    final void resetState() {
        stateView.setPageState(0);
    }

    final void showContent() {
        // Despite its name, this puts the state view into the loading state.
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    final void showError() {
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    final void hideState() {
        // Sets the same state 0 as resetState.
        stateView.setPageState(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.article_author_activity);
        // initData must come first, because loadData starts the presenter it creates.
        initData();
        loadData();
    }
}
