/*
 * Lists the users the current user follows, in a RecyclerView. Loading is delegated to a
 * FollowListManager, keyed by the stored openid, which reports to a MyFollowCallback built with
 * this activity. A CommonStateView overlays loading, error, empty-tip and content states, and its
 * error retry calls refresh only when the network is up. Label events from the bus, received for
 * the whole created lifetime, set a flag, and the next onResume reloads page 1. Scrolling to the
 * end and tapping a failed footer both request the next part of the list.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.cn21.android.news.manage.FollowListManager;
import com.cn21.android.news.material.event.BusHelper;
import com.cn21.android.news.material.event.LabelEvent;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.FriendsAdapter;
import com.cn21.android.news.view.adapter.ItemClickListener2;
import com.cn21.android.news.view.decoration.DividerItemDecoration;
import com.lhbg.qlyxqta.upsk.R;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

public class MyFollowActivity extends BaseListActivity {
    private String TAG = MyFollowActivity.class.getSimpleName();

    private CommonStateView stateView;
    private ToolBarView toolBar;

    ArrayList<FriendsInfoListEntity.UserItem> followList;
    FriendsAdapter followAdapter;
    private String openId;
    /**
     * Set by onFollow and consumed by onResume, so several events while paused cause just one
     * reload.
     */
    private boolean needRefresh = false;
    FollowListManager followManager;
    boolean loading = false;

    public static void start(Context context) {
        Intent intent = new Intent(context, MyFollowActivity.class);
        IntentUtil.startActivity((Activity) context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bus subscription lives from onCreate to onDestroy, so label events posted while
        // stopped still mark a reload.
        BusHelper.register(this);
        setContentView(R.layout.my_follow_activity);

        // The manager must exist before initViews, since initViews calls followManager.refresh()
        // and installs listeners that use it.
        initFollowManager();
        initViews();
    }

    @Subscribe
    public void onFollow(LabelEvent event) {
        if (event == null) {
            return;
        }
        if (!TextUtils.isEmpty(event.label)) {
            // Only an event with a non-empty label marks a reload; null events and empty labels
            // are ignored.
            needRefresh = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BusHelper.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // Reloads from page 1, then clears the flag so later resumes without new events do not
            // reload again.
            followManager.loadPage(1);
            needRefresh = false;
        }
    }

    private void initFollowManager() {
        openId = UserInfo.getOpenId();
        followManager = new FollowListManager(this, openId);
        followManager.setListener(new MyFollowCallback(this));
    }

    private void initViews() {
        initToolBar();
        initStateView();
        initRecyclerView();
        setupScrollListener();
        followManager.refresh();
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.my_follow_header);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getString(R.string.my_friends_follow));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                closeActivity();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.my_follow_state_view);
        stateView.setPageFrom(4);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(MyFollowActivity.this)) {
                    showMessage(getString(R.string.net_not_available));
                } else {
                    followManager.refresh();
                }
            }
        });
        // State 0 is the same state that showContent sets.
        stateView.setPageState(0);
    }

    private void initRecyclerView() {
        followAdapter = new FriendsAdapter(this);
        followAdapter.setFooterClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // retry loading when the footer shows the failed state
                if (!loading && followAdapter.footerState == 3) {
                    // The footer is set back to state 0 before the request, so a second tap cannot
                    // match state 3 and retry again.
                    followAdapter.setFooterState(0);
                    followManager.requestFollowList();
                }
            }
        });
        followAdapter.setItemClickListener(new ItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The adapter position indexes followList directly, so both must hold the same
                // rows in the same order; a null list ignores the tap.
                if (followList != null) {
                    UserInfoActivity.start(MyFollowActivity.this, followList.get(position).openid);
                }
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.my_follow_list_rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this));
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(followAdapter);
    }

    @Override
    protected void onLoadMore() {
        // The loading flag is checked so that a load-more is not issued while it is set.
        if (!loading) {
            followManager.requestFollowList();
        }
    }

    final void showContent() {
        stateView.setPageState(0);
    }

    final void showLoading() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    final void showNetworkError() {
        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    final void showEmpty() {
        stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
    }
}
