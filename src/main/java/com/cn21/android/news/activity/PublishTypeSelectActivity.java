/*
 * Lets the user pick a publish group and returns it to the caller. onCreate reads the preselected
 * group from "publish_select_data" and creates the PublishTypeManager with list and refresh
 * callbacks. It then builds the toolbar, state view and list, and requests a refresh. Those
 * callbacks, the retry listener and the group click listener reach into this class's
 * package-visible fields. Back, the toolbar close and a group tap all end in finishWithResult,
 * which sets result 1 and attaches the group only when hasSelection is true.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.PublishTypeManager;
import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.SpacingItemDecoration;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.GroupSelectAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;

public class PublishTypeSelectActivity extends BaseListActivity implements View.OnClickListener {
    private ToolBarView toolbar;
    private CommonStateView stateView;
    PublishTypeManager presenter;
    /**
     * Indexed by adapter position in the group click listener.
     */
    ArrayList<GroupEntity> groups;
    GroupSelectAdapter adapter;
    /**
     * True only after a group tap; back and close clear it so that no group is returned.
     */
    boolean hasSelection = false;
    /**
     * Set by onLoadMore before it requests, so later calls are skipped until the flag is reset.
     */
    boolean isLoading = false;
    GroupEntity selectedGroup;
    /**
     * Taken from the incoming group and copied onto whichever group is picked, so the caller's
     * flag survives the choice.
     */
    boolean needPublish = false;

    /**
     * Uses request code 1; from a non-Activity context the intent gets a flag and is started
     * without a result.
     */
    public static void start(Context context, GroupEntity entity) {
        Intent intent = new Intent(context, PublishTypeSelectActivity.class);
        intent.putExtra("publish_select_data", entity);
        if(context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, 1);
            ((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.activity_notmove);
        } else {
            intent.addFlags(268435456);
            context.startActivity(intent);
        }

    }

    private void initViews() {
        this.initToolbar();
        this.initStateView();
        this.initRecycler();
    }

    private void initToolbar() {
        this.toolbar = (ToolBarView)this.findViewById(R.id.publish_type_select_header);
        this.setSupportActionBar(this.toolbar);
        this.toolbar.setCenterTitleTxt(this.getString(R.string.publish_type_select_title));
        this.toolbar.setRightTxtVisibility(View.GONE);
        this.toolbar.setClickListener(new PublishTypeToolBarListener(this));
    }

    private void initRecycler() {
        this.refreshLayout = (SwipeRefreshLayout)this.findViewById(R.id.publish_type_select_srl);
        // Pull-to-refresh is off, so reloading comes only from the error view's retry or from
        // onLoadMore.
        this.refreshLayout.setEnabled(false);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.publish_type_select_rv);
        this.layoutManager = new LinearLayoutManager(this);
        this.layoutManager.setOrientation(1);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.addItemDecoration(new SpacingItemDecoration(this, 0, 12, 12));
        this.adapter = new GroupSelectAdapter(this);
        // selectedGroup is already set because onCreate runs initPresenter before initViews;
        // reversing those calls would pass null here.
        this.adapter.setSelectedGroup(this.selectedGroup);
        this.adapter.setOnGroupClickListener(new PublishTypeGroupClickListener(this));
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initStateView() {
        this.stateView = (CommonStateView)this.findViewById(R.id.publish_type_select_sv);
        this.stateView.setPageFrom(0);
        this.stateView.setErrorListener(new PublishTypeRetryListener(this));
        this.stateView.setPageState(0);
    }

    final void showContent() {
        this.stateView.setPageState(0);
    }

    final void showLoading() {
        this.stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
    }

    final void showError() {
        this.stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
    }

    final void showIdle() {
        this.stateView.setPageState(0);
    }

    private void initPresenter() {
        this.touchEnabled = false;
        selectedGroup = (GroupEntity)this.getIntent().getSerializableExtra("publish_select_data");
        // A launch without a group leaves selectedGroup null and needPublish false.
        if (selectedGroup != null) {
            needPublish = selectedGroup.isNeedPublish;
        }

        presenter = new PublishTypeManager(this);
        presenter.setListener(new PublishTypeListCallback(this));
        presenter.setDeleteListener(new PublishTypeRefreshCallback(this));
    }

    final void finishWithResult() {
        Intent intent = new Intent();
        if(this.hasSelection) {
            intent.putExtra("publish_select_data", this.selectedGroup);
            // The "publish_select_data_need_data" extra tells the caller whether a group is
            // attached.
            intent.putExtra("publish_select_data_need_data", true);
        } else {
            intent.putExtra("publish_select_data_need_data", false);
        }

        this.setResult(1, intent);
        this.finish();
        this.overridePendingTransition(R.anim.activity_notmove, R.anim.push_bottom_out);
    }

    @Override
    protected void onLoadMore() {
        if(!this.isLoading) {
            this.isLoading = true;
            this.presenter.requestPublishTypes();
        }

    }

    @Override
    public void onBackPressed() {
        this.hasSelection = false;
        this.finishWithResult();
    }

    @Override
    public void onClick(View view) {
        UiEventCollector.callOnClick(view);
        switch(view.getId()) {
        // Only the header_left_iv id is handled, and it acts as a cancel with no group returned.
        case R.id.header_left_iv:
            this.hasSelection = false;
            this.finishWithResult();
            break;
        default:
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.publish_type_select_activity);
        this.initPresenter();
        this.initViews();
        this.presenter.refresh();
    }
}
