package com.cn21.android.news.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.model.ArticleListRes;
import com.cn21.android.news.model.SearchEntity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ArticleAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.adapter.SearchHistoryAdapter;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 搜索: finds articles by keyword through search.do, 20 a page. Every keyword searched is kept in
 * the search history table; the history, newest first, shows until a search is made, and a tap on
 * an entry searches it again. History rows report type 0 and article rows type 1.
 */
public class SearchActivity extends BaseListActivity implements ArticleClickListener {

    EditText inputView;
    CommonStateView stateView;
    RecyclerView historyView;
    SearchHistoryAdapter historyAdapter;
    ArticleAdapter articleAdapter;
    /** The list the history adapter shows, so entries it removes leave this list too. */
    List<SearchEntity> history;
    /** The keyword of the results on screen; later pages are asked for with it. */
    String keyword;
    int pageNo = 1;
    boolean loading = false;
    /** Counts the requests sent; only the answer to the latest one is taken. */
    int requestSeq = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        context = this;
        initToolBar();
        initInput();
        initStateView();
        initHistory();
        initResultList();
    }

    private void initToolBar() {
        ToolBarView toolBar = (ToolBarView) findViewById(R.id.search_header);
        setSupportActionBar(toolBar);
        toolBar.setRightTxt(getString(R.string.discover_search_content));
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
                search(inputView.getText().toString());
            }
        });
    }

    private void initInput() {
        inputView = (EditText) findViewById(R.id.search_input);
        inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(v.getText().toString());
                    return true;
                }
                return false;
            }
        });
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.search_state_view);
        stateView.setPageFrom(CommonStateView.FROM_SEARCH_ART);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(SearchActivity.this)) {
                    showNoNetwork();
                    return;
                }
                stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                requestPage();
            }
        });
        stateView.setPageState(0);
    }

    private void initHistory() {
        historyView = (RecyclerView) findViewById(R.id.search_history_rv);
        historyView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new SearchHistoryAdapter(this);
        historyAdapter.setFooterEnabled(false);
        historyAdapter.setClickListener(this);
        historyView.setAdapter(historyAdapter);
        history = new ArrayList<SearchEntity>();
        try {
            history.addAll(DBAccessor.queryBuilderFor(SearchEntity.class).orderBy("id", false).query());
        } catch (SQLException e) {
            AppLog.debug(TAG, e.getMessage());
        }
        historyAdapter.setEntries(history);
    }

    private void initResultList() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView = (RecyclerView) findViewById(R.id.search_result_rv);
        recyclerView.setLayoutManager(layoutManager);
        articleAdapter = new ArticleAdapter(this);
        articleAdapter.setClickListener(this);
        // Only a failed page (footer state 3) is asked for again from the footer.
        articleAdapter.setFooterClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                if (articleAdapter.footerState == 3 && !loading) {
                    articleAdapter.setFooterState(0);
                    requestPage();
                }
            }
        });
        recyclerView.setAdapter(articleAdapter);
        setupScrollListener();
    }

    /**
     * A blank keyword only shows the hint, and without a network nothing is searched. Otherwise the
     * keyword goes into the history and its first page is asked for.
     */
    void search(String text) {
        String word = text.trim();
        if (TextUtils.isEmpty(word)) {
            showToast(getString(R.string.discover_search_hint));
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }
        keepHistory(word);
        keyword = word;
        pageNo = 1;
        articleAdapter.clearArticles();
        historyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        requestPage();
    }

    /**
     * A keyword already in the history stays where it is; a new one is stored and shown first.
     */
    private void keepHistory(String word) {
        for (SearchEntity entity : history) {
            if (word.equals(entity.searchContent)) {
                return;
            }
        }
        SearchEntity entity = new SearchEntity();
        entity.searchContent = word;
        DBAccessor.insert(entity);
        history.add(0, entity);
        historyAdapter.notifyDataSetChanged();
    }

    void requestPage() {
        loading = true;
        final int sentSeq = ++requestSeq;
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("keyword", keyword);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(20));
        getApiService().search(RequestParams.buildRequestParams(this, params), new Callback<ArticleListRes>() {
            @Override
            public void success(ArticleListRes res, Response response) {
                // An answer to an earlier request is dropped once another request has started.
                if (isFinishing() || sentSeq != requestSeq) {
                    return;
                }
                loading = false;
                if (res != null && res.succeed()) {
                    showPage(res.list);
                } else {
                    showError();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing() || sentSeq != requestSeq) {
                    return;
                }
                loading = false;
                showError();
            }
        });
    }

    /**
     * An empty first page shows the nothing-found tip. A page shorter than 20 is the last one.
     */
    private void showPage(List<ArticleItem> list) {
        if (ListUtils.isEmpty(list)) {
            if (pageNo == 1) {
                recyclerView.setVisibility(View.GONE);
                stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
            }
            setLoadMoreEnabled(false);
            articleAdapter.setFooterState(2);
            return;
        }
        stateView.setPageState(0);
        articleAdapter.addArticles(list);
        pageNo++;
        boolean more = list.size() >= 20;
        setLoadMoreEnabled(more);
        articleAdapter.setFooterState(more ? 0 : 2);
    }

    /**
     * A failed first page shows the error view, whose tap asks again; a failed later page shows
     * the footer's retry.
     */
    private void showError() {
        if (pageNo == 1) {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
        } else {
            articleAdapter.setFooterState(3);
        }
    }

    @Override
    protected void onLoadMore() {
        if (keyword != null && !loading) {
            requestPage();
        }
    }

    @Override
    public void onArticleClick(View view, int position, int type) {
        if (type == 0) {
            SearchEntity entity = (SearchEntity) historyAdapter.getItem(position);
            if (entity != null) {
                inputView.setText(entity.searchContent);
                search(entity.searchContent);
            }
        } else {
            ArticleItem article = articleAdapter.getArticle(position);
            if (article == null) {
                return;
            }
            // Articles of type 1 open in the URL detail page, all others in the native one.
            if (article.articleType != 1) {
                ArticleDetailActivity.start(this, article.id, article.originalUrl);
            } else {
                ArticleDetailUrlActivity.startArticleDetail(this, article.id, article.originalUrl);
            }
        }
    }

    @Override
    public void onActionClick(View view, int position, int action) {
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
}
