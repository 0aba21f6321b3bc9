/*
 * Lets the user pick the content groups to subscribe to and submit the choice. On create, one page
 * of up to 60 groups is requested for this device. A good reply is cached as JSON in preferences,
 * drawn as an InterestGridView inside the horizontal scroll view, and the groups already marked
 * subscribed are preselected. selectedGroupIds is shared state: showGroups seeds it, item taps
 * toggle it and set the toolbar's "complete" text colour and clickability, and submitSubscription
 * sends it as a comma-separated list. A successful submit closes the screen; a failure keeps it
 * open with a message.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.HorizontalScrollView;

import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.GroupListEntity.GroupEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.CommonStateView;
import com.cn21.android.news.view.InterestGridView;
import com.cn21.android.news.view.OnInterestClickListener;
import com.cn21.android.news.view.RefreshListener;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的分类订阅
 *
 */
public class MyInterestActivity extends BaseActivity {
    private static final String TAG = MyInterestActivity.class.getSimpleName();

    private HorizontalScrollView scrollView;
    CommonStateView stateView;
    ToolBarView toolBar;
    InterestGridView groupListView;

    private ProgressDialog loadingDialog;

    /**
     * Sent with pageNum as paging parameters; 60 groups are requested per call.
     */
    int pageSize = 60;
    int pageNum = 1;
    /**
     * Group ids are kept as decimal strings, for example groupId 7 is stored as "7", so lookups
     * and removals compare string values.
     */
    List<String> selectedGroupIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_interest_activity);

        initViews();
        loadData();
    }

    private void initViews() {
        initToolBar();
        initStateView();
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.my_subscribe));
        toolBar.setRightTxt(getResources().getString(R.string.complete));
        // Submitting starts disabled; the item click listener in showGroups enables it once at
        // least one group is selected.
        toolBar.setRightTxtClickable(false);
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
                if (!NetworkUtils.isNetworkAvailable(MyInterestActivity.this)) {
                    ToastUtil.showToast(MyInterestActivity.this,
                            getResources().getString(R.string.net_not_available));
                    return;
                }
                //提交已选的分类项
                if (selectedGroupIds.size() > 0) {
                    // Reached only with a non-empty selection, so the joined groupIds parameter is
                    // never empty.
                    submitSubscription();
                }
            }
        });
    }

    private void initStateView() {
        stateView = (CommonStateView) findViewById(R.id.stateView);
        stateView.setPageFrom(0);
        stateView.setErrorListener(new RefreshListener() {
            @Override
            public void onRefresh() {
                if (!NetworkUtils.isNetworkAvailable(MyInterestActivity.this)) {
                    showMessage(getString(R.string.net_not_available));
                } else {
                    // The retry shows loading here because refreshGroups itself sets that state
                    // only when pageNum is 1.
                    stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
                    refreshGroups();
                }
            }
        });
    }

    private void loadData() {
        refreshGroups();
    }

    final void refreshGroups() {
        // Without network, the error state is set so the state view's retry listener can start
        // another attempt.
        if (!(NetworkUtils.isNetworkAvailable(this))) {
            showNetworkUnavailable();
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            return;
        }
        fetchGroups();
    }

    private void fetchGroups() {
        // Only the first page replaces the screen with the full loading state.
        if (pageNum == 1) {
            stateView.setPageState(CommonStateView.PAGE_STATE_LOADING);
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("deviceId", AppUtils.getDeviceId(this));
        params.put("pageSize", pageSize + "");
        params.put("pageNum", pageNum + "");
        apiService.getGroupList(RequestParams.buildRequestParams(this, params)
                , new Callback<GroupListEntity>() {
                    @Override
                    public void success(GroupListEntity groupList, Response response) {
                        handleGroups(groupList, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
                    }
                });
    }

    void handleGroups(GroupListEntity t, Response response) {
        showGroups(t);
    }

    /**
     * Turns the reply into a state. Null or unsuccessful gives error, and a missing or empty list
     * gives the tip. Otherwise the list is cached, drawn and its subscribed groups preselected.
     */
    private synchronized void showGroups(GroupListEntity groupList) {
        if (groupList == null || !groupList.succeed()) {
            stateView.setPageState(CommonStateView.PAGE_STATE_ERROR);
            return;
        }
        // Content state is set first and is replaced by the tip only when the list is empty.
        stateView.setPageState(0);
        if (groupList.list == null || groupList.list.size() <= 0) {
            stateView.setPageState(CommonStateView.PAGE_STATE_TIP);
            return;
        }
        // The whole reply is cached as JSON only after it passed the success and non-empty checks.
        PrefUtils.setString("KEY_GROUP_ID_JSON_DATA", JsonUtils.toJson(groupList));
        groupListView = new InterestGridView(this, groupList.list, false);
        scrollView.addView(groupListView);
        // Seeds the selection from the server flag, so already subscribed groups count as selected
        // without any tap.
        for (GroupEntity groupEntity : groupList.list) {
            if (groupEntity.isSubscribe == 1) {
                selectedGroupIds.add("" + groupEntity.groupId);
            }
        }
        groupListView.setItemClickListener(new OnInterestClickListener() {
            @Override
            public void onInterestClick(GroupEntity item, int position, boolean hasBeenSelected) {
                // Toggles membership. Because the list holds Strings, remove("" + id) removes that
                // value rather than an index, and the grid is told to redraw the item in the
                // matching state.
                if (selectedGroupIds.contains("" + item.groupId)) {
                    selectedGroupIds.remove("" + item.groupId);
                    groupListView.updateItem(item, position, hasBeenSelected);
                } else {
                    selectedGroupIds.add("" + item.groupId);
                    groupListView.setItemPressView(position);
                }
                // Colour and clickability follow the selection size after every tap, so clearing
                // the last group disables submit again.
                if (selectedGroupIds.size() > 0) {
                    toolBar.setRightTxtColor(getResources().getColor(R.color.common_f1));
                    toolBar.setRightTxtClickable(true);
                } else {
                    toolBar.setRightTxtColor(getResources().getColor(R.color.common_a3));
                    toolBar.setRightTxtClickable(false);
                }
            }
        });
    }

    final void submitSubscription() {
        showSubscribingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", AppUtils.getDeviceId(this));
        StringBuffer buffer = new StringBuffer();
        // Joins ids with commas and no trailing comma, so ["3", "7", "12"] becomes "3,7,12".
        for (int i = 0; i < selectedGroupIds.size(); i++) {
            // Each id string was built from an int, so parsing it back always succeeds and yields
            // the same digits.
            int groupId = Integer.valueOf(selectedGroupIds.get(i));
            buffer.append(String.valueOf(groupId));
            if (i != selectedGroupIds.size() - 1) {
                buffer.append(",");
            }
        }
        params.put("groupIds", buffer.toString());
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        apiService.updateGroups(RequestParams.buildRequestParams(this, params),
                new Callback<BaseEntity>() {
                    @Override
                    public void success(BaseEntity t, Response response) {
                        handleSubscribeResult(t, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Returns before touching the dialog or showing a message if the activity
                        // is finishing.
                        if (isFinishing())
                            return;
                        dismissSubscribingDialog();
                        showMessage("分类订阅失败");
                    }
                });
    }

    void handleSubscribeResult(BaseEntity t, Response response) {
        if (isFinishing())
            return;
        dismissSubscribingDialog();
        if (t != null && t.succeed()) {
            // The dialog was dismissed just above, so closing the screen on success leaves no
            // dialog open.
            closeActivity();
        } else {
            showMessage("分类订阅失败");
        }
    }

    private void showSubscribingDialog() {
        // A new dialog is created each time and replaces the field. It is cancelable, so back can
        // dismiss it while the request keeps running.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        loadingDialog.setMessage("订阅中...");
        loadingDialog.setCancelable(true);
        loadingDialog.setIndeterminate(true);
        loadingDialog.show();
    }

    final void dismissSubscribingDialog() {
        // Safe to call whether or not a dialog was ever shown; it only dismisses one that is still
        // showing.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity is torn down, so it does not outlive its
        // window.
        dismissSubscribingDialog();
        super.onDestroy();
    }
}
