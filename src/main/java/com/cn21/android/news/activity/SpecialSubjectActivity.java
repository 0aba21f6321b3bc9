/*
 * Shows the article list of one special subject, chosen by id from intent extras or from a link's
 * query string. readIntent runs first and builds the SpecialSubjectLoader with its
 * SpecialSubjectCallback, the adapter and the article list; initAll then wires the toolbar, state
 * view, RecyclerView and click handlers and starts the first load. The state view switches between
 * content, loading and error, and its retry reloads only when the network is up. Where the screen
 * was opened from decides how it is left: exitSubject sends notification and link launches to
 * MainActivity, while other launches simply finish.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.SpecialSubjectLoader;
import com.cn21.android.news.model.ArticleItem;
import com.cn21.android.news.util.ListUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.ListDividerDecoration;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.ArticleListAdapter;
import com.cn21.android.news.view.adapter.AvatarClickListener;
import com.cn21.android.news.view.adapter.ItemClickListener;
import com.cn21.ued.apm.util.UEDAgent;
import com.news.reader.app.R;

import java.util.ArrayList;

public class SpecialSubjectActivity extends BaseListActivity implements View.OnClickListener {
    private String specialTitle;
    private int specialId;
    /**
     * True when launched from a notification; it turns touchEnabled off and makes leaving go to
     * MainActivity.
     */
    private boolean fromNotification = false;
    private boolean isPastSubject = false;
    /**
     * True for link launches that passed no fromView extra; like fromNotification it routes the
     * exit through MainActivity.
     */
    private boolean fromView = false;
    SpecialSubjectLoader articleLoader;
    boolean shouldExit = false;
    ArticleListAdapter adapter;
    private boolean hasLoaded = false;
    private ToolBarView toolBar;

    /**
     * The click handlers index this list directly with adapter positions, so it must hold the same
     * rows in the same order as the adapter.
     */
    ArrayList<ArticleItem> articles;

    private CommonStateView stateView;

    public static void start(Context context, int specialId) {
        startWithPastFlag(context, specialId, false);
    }

    /**
     * context must be an Activity, because it is cast to set the slide-in transition after
     * starting.
     */
    public static void startWithPastFlag(Context context, int specialId, boolean isPastSubject) {
        Intent intent = new Intent(context, SpecialSubjectActivity.class);
        intent.putExtra("specialId", specialId);
        intent.putExtra("is_past_subject", isPastSubject);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.activity_notmove);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.special_subject_activity);
        // readIntent has to come first: initAll uses the loader, adapter and list it creates.
        readIntent();
        initAll();
    }

    private void initAll() {
        initToolBar();
        initStateView();
        initList();
        bindListeners();
        // The first load starts as soon as the views and listeners exist.
        articleLoader.load();
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.special_subject_state_view);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                // Retry shows a toast instead of loading while there is no network, leaving the
                // page state as it is.
                if (!NetworkUtils.isNetworkAvailable(SpecialSubjectActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                } else {
                    articleLoader.load();
                }
            }
        });
        stateView.setPageState(0);
    }

    private void initList() {
        recyclerView = (RecyclerView) findViewById(R.id.special_subject_list_rv);
        recyclerView.addItemDecoration(new ListDividerDecoration(this, 12, 12));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter already exists from readIntent, so it is attached here before any data
        // arrives.
        recyclerView.setAdapter(adapter);
    }


    private void readIntent() {
        // Link launches read specialId from the query. A missing or non-numeric parameter
        // gives -1, as a missing extra does.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            // A link supplies only specialId; the title, notification and past-subject flags keep
            // their defaults, so a link does not touch the adapter footer.
            Uri uri = getIntent().getData();
            if (uri != null) {
                String id = uri.getQueryParameter("specialId");
                try {
                    specialId = Integer.valueOf(id);
                } catch (NumberFormatException e) {
                    specialId = -1;
                }
                // Opened from a link unless the caller passed a source view
                if (getIntent().getIntExtra("fromView", -1) == -1) {
                    fromView = true;
                }
            }
        } else {
            specialTitle = getIntent().getStringExtra("special_subject_title");
            specialId = getIntent().getIntExtra("specialId",-1);
            fromNotification = getIntent().getBooleanExtra("is_from_notification", false);
            isPastSubject = getIntent().getBooleanExtra("is_past_subject", false);
            if (fromNotification) {
                touchEnabled = false;
                // Notification opens are also counted as a clickNews event.
                UEDAgent.trackCustomKVEvent(this, "clickNews", null);
            } else {
                touchEnabled = true;
            }
            // This second test decides touchEnabled; fromView is always false on this branch, so
            // touchEnabled ends up false only for notification launches.
            if (fromView || fromNotification) {
                touchEnabled = false;
            } else {
                touchEnabled = true;
            }
            if (isPastSubject) {
                // hasFooter is static, so this also hides the footer for adapters built later;
                // nothing here sets it back to true.
                ArticleListAdapter.hasFooter = false;
            }
        }
        // The loader is bound to the id resolved above, which is -1 when none was supplied or it
        // was not a number.
        articleLoader = new SpecialSubjectLoader(this, specialId);
        articleLoader.setListener(new SpecialSubjectCallback(this));
        adapter = new ArticleListAdapter(this);
        articles = new ArrayList<>();
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.special_subject_header);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.special_subject_title));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                // The toolbar's left button takes the same exit as the system back key.
                exitSubject();
            }

            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {

            }
        });
    }


    private void bindListeners() {
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Articles of type 1 open in ArticleDetailUrlActivity and all others in
                // ArticleDetailActivity; both receive the article id and original URL.
                if(articles.get(position).articleType == Integer.valueOf("1")){
                    ArticleDetailUrlActivity.startArticleDetail(SpecialSubjectActivity.this, articles.get(position).id, articles.get(position).originalUrl);
                }else{
                    ArticleDetailActivity.start(SpecialSubjectActivity.this, articles.get(position).id, articles.get(position).originalUrl);
                }
            }
        });
        // Footer opens the list of past special subjects
        adapter.setFooterClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PastSpecialActivity.start(SpecialSubjectActivity.this);
            }
        });
        adapter.setAvatarClickListener(new AvatarClickListener() {
            @Override
            public void onAvatarClick(int position) {
                ArticleItem item = articles.get(position);
                // An article with other users opens the author list by article id; otherwise the
                // single user's page opens by openid, and with no user the tap does nothing.
                if (!ListUtils.isEmpty(item.otherUsers)) {
                    ArticleAuthorActivity.start(SpecialSubjectActivity.this, item.id);
                } else if(item.user != null){
                    UserInfoActivity.start(SpecialSubjectActivity.this, articles.get(position).user.openid);
                }
            }
        });
    }

    final void showContent() {
        // Uses page state 0, the same state initStateView sets at start.
        stateView.setPageState(0);
    }

    final void showLoading() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    final void showNetworkError() {
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    final void exitSubject() {
        if (fromNotification || fromView) {// opened from a notification or link: return to MainActivity
            Intent intent = new Intent(SpecialSubjectActivity.this, MainActivity.class);
            // CLEAR_TOP reuses a MainActivity already in the task and removes the screens above
            // it, so the user lands on the main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
        // The slide-out animation mirrors the push_right_in used when the screen is started.
        overridePendingTransition(R.anim.activity_notmove, R.anim.push_right_out);
    }

    /**
     * Reaching the end of the list requests nothing more on this screen.
     */
    @Override
    protected void onLoadMore() {

    }

    @Override
    public void onBackPressed() {
        exitSubject();
    }

    @Override
    public void onClick(View v) {
        // Only reports the click to UiEventCollector; no view id leads to any action.
        UiEventCollector.callOnClick(v);
        v.getId();
    }
}
