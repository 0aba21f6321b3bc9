/*
 * Shows the user's groups in a list so they can be subscribed or unsubscribed, keeping a JSON copy
 * of the list and a count of chosen groups in preferences. onCreate registers a receiver, then
 * builds the toolbar, state view and list, then checks the network and requests one page of groups
 * whose reply fills the adapter. Each "group_subscribe" broadcast toggles that group in the cached
 * JSON, updates the counter and refreshes the adapter. Leaving by back or the toolbar goes through
 * finish2, which returns result 201 when the "isChange" preference is true.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.cn21.android.news.view.adapter.GroupChooseAdapter;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupChooseActivity extends SwipeBackActivity {
    private Context context;
    private ToolBarView toolBar;
    CommonStateView stateView;
    private ListView groupListView;
    GroupChooseAdapter groupAdapter;
    private List<String> groupIds = new ArrayList<>();
    private List<GroupListEntity.GroupEntity> groups;
    private final int pageSize = 60;
    private final int pageNum = 1;
    boolean isChanged = false;

    /**
     * Works on the cached JSON rather than the in-memory list, so the preference copy stays the
     * source of truth. If no list has loaded yet, groupAdapter is null and the broadcast changes
     * nothing but isChanged. A missing "groupId" extra reads as 0. Every entry with a matching id
     * is toggled, and each toggle moves "chooseSize" by one: with chooseSize at 2, an unsubscribe
     * gives 1 and sets "lastSub" to true; a subscribe gives 3 and sets it false.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("group_subscribe".equals(intent.getAction())) {
                isChanged = true;
                String jsonString = PrefUtils.getString("KEY_GROUP_ID_JSON_DATA",null);
                int groupId = intent.getIntExtra("groupId", 0);

                if(null != jsonString){
                    GroupListEntity entity = JsonUtils.fromJson(jsonString, GroupListEntity.class);
                    if(null != entity && entity.list != null && entity.list.size() > 0 && groupAdapter != null) {
                        List<GroupListEntity.GroupEntity> list = entity.list;
                        for (GroupListEntity.GroupEntity group : list){
                            if (group.groupId == groupId){
                                if (group.isSubscribe == 1){
                                    group.isSubscribe = 0;
                                } else {
                                    group.isSubscribe = 1;
                                }
                                int size = PrefUtils.getInt("chooseSize", 0);
                                if (group.isSubscribe == 1){//新增加一个
                                    size++;
                                } else {// 取消一个
                                    size--;
                                }
                                PrefUtils.setInt("chooseSize", size);
                                if (size == 1){
                                    PrefUtils.setBoolean("lastSub", true);
                                } else {
                                    PrefUtils.setBoolean("lastSub", false);
                                }
                            }
                        }
                        // The modified entity is written back so the next broadcast toggles from
                        // the new state instead of the original one.
                        PrefUtils.setString("KEY_GROUP_ID_JSON_DATA", JsonUtils.toJson(entity));
                        groupAdapter.setGroups(list);
                    }
                }
            }
        }
    };

    /**
     * The context must be an Activity, because the cast fails otherwise; request code 1 lets the
     * caller see the result set in finish2.
     */
    public static void start(Context mContext) {
        Intent intent = new Intent(mContext, GroupChooseActivity.class);
        IntentUtil.startActivityForResult((Activity) mContext, intent, 1);
    }

    private void initUi() {
        initToolBar();
        initStateView();
        checkNetworkAndLoad();
    }



    /**
     * Runs on the Retrofit success callback. A successful reply with groups caches it as JSON for
     * the receiver and replaces the adapter; a successful but empty reply shows the tip state; a
     * null or failed reply shows the error state.
     */
    private synchronized void onGroupsLoaded(GroupListEntity data) {
        if (data != null && data.succeed()) {
                // State 0 is set first and is overridden by the tip state when the list turns out
                // to be empty.
                stateView.setPageState(0);
                if (data.list != null && data.list.size() > 0){
                    PrefUtils.setString("KEY_GROUP_ID_JSON_DATA",JsonUtils.toJson(data));
                    groups = data.list;
                    groupAdapter = new GroupChooseAdapter(context);
                    groupAdapter.setGroups(data.list);
                    groupListView.setAdapter(groupAdapter);
                } else {
                    stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
                }

        } else {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
        }
    }
    private void initStateView(){
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(0);
        // Retrying without a network only shows a toast and leaves the error state in place;
        // otherwise it shows loading and goes through the normal network check and request.
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(GroupChooseActivity.this)) {
                    showToast(getString(R.string.net_not_available));
                    return;
                }
                stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                checkNetworkAndLoad();
            }
        });
    }
    private void initToolBar() {

        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.group_choose));

        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                finish2();
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {
            }
        });
        // Starts empty so groups is never null before the first reply arrives.
        groups = new ArrayList<>();
        groupListView = (ListView) findViewById(R.id.group_listView);
    }

    /**
     * Without a network the page goes straight to the error state, whose retry listener from
     * initStateView restarts loading.
     */
    final void checkNetworkAndLoad() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
        } else {
            requestGroups();
        }
    }

    /**
     * pageSize 60 and pageNum 1 request a single page, so at most the first 60 groups are ever
     * shown.
     */
    private void requestGroups() {
        stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", AppUtils.getDeviceId(this));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");
        apiService.getGroupList(RequestParams.buildRequestParams(this, params), new Callback<GroupListEntity>() {
            @Override
            public void success(GroupListEntity groupListEntity, Response response) {
                onGroupsLoaded(groupListEntity);
            }

            @Override
            public void failure(RetrofitError error) {
                stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            }
        });
    }

    /**
     * The field is overwritten from the preference here, so the result depends on the "isChange"
     * value, which onCreate resets to false when the screen opens.
     */
    @Override public void finish2() {
        isChanged = PrefUtils.getBoolean("isChange",false);
        if (isChanged){
            setResult(201);
        }
        super.finish2();
    }

    @Override
    public void onBackPressed() {
        // Routed through finish2 so the back key sets the same result as the toolbar's left
        // button.
        finish2();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.group_choose_layout);
        context = this;
        // Cleared before the receiver is registered and before loading starts, so a true value at
        // finish time was set after this screen opened.
        PrefUtils.setBoolean("isChange", false);
        registerReceiver(receiver, new IntentFilter("group_subscribe"));
        initUi();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver lives only as long as this
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
