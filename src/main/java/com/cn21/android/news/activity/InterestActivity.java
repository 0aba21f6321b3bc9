/*
 * Lets the user pick interest tags and sends the picks through NewsApi.initTags. onCreate builds
 * the groups from a string-array resource with ids 1 to n, saves them as JSON, and lays them out
 * in an InterestGridView. Each tap toggles an id in selectedIds, and the toolbar's complete text
 * is clickable only while the list isn't empty. Submitting shows a spinner dialog and posts the
 * ids. On success it may store the returned openid, then opens MainActivity and finishes this
 * screen.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.GroupListEntity.GroupEntity;
import com.cn21.android.news.model.InitTagsRes;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.InterestGridView;
import com.cn21.android.news.view.OnInterestClickListener;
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

public class InterestActivity extends BaseActivity {

    private ProgressDialog progressDialog;

    InterestGridView tagLayout;
    ToolBarView toolBar;
    private HorizontalScrollView scrollView;

    /**
     * Ids are kept as strings of groupId, so contains and remove compare by String equality.
     * Tapping group 3 twice adds "3" and then removes it.
     */
    List<String> selectedIds = new ArrayList<>();
    private List<GroupEntity> groups;

    private void initViews() {

        initToolBar();
        scrollView = (HorizontalScrollView) findViewById(R.id.scrollView);

        tagLayout = new InterestGridView(this, groups, true);
        scrollView.addView(tagLayout);

        tagLayout.setItemClickListener(new OnInterestClickListener() {
            @Override
            public void onInterestClick(GroupEntity item, int position, boolean done) {
                // A selected tap removes the id and calls updateItem on the grid; an unselected
                // tap adds the id and shows the pressed view.
                if (selectedIds.contains("" + item.groupId)) {
                    selectedIds.remove("" + item.groupId);
                    tagLayout.updateItem(item, position, done);
                } else {
                    selectedIds.add("" + item.groupId);
                    tagLayout.setItemPressView(position);
                }
                if (selectedIds.size() > 0) {
                    toolBar.setRightTxtColor(getResources().getColor(R.color.white));
                    toolBar.setRightTxtClickable(true);
                } else {
                    toolBar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
                    toolBar.setRightTxtClickable(false);
                }
            }
        });

    }

    /**
     * 开启关注页面
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, InterestActivity.class);
        // Starting an activity from a context that isn't an Activity needs FLAG_ACTIVITY_NEW_TASK
        // on Android.
        if (context instanceof Activity) {
            context.startActivity(starter);
        } else {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.interest_choose));
        toolBar.setRightTxt(getResources().getString(R.string.complete));
        toolBar.setRightTxtColor(getResources().getColor(R.color.common_50_white));
        toolBar.setRightTxtClickable(false);
        toolBar.setLeftIvVisibility(View.GONE);
        toolBar.setLeftPadding(AppUtils.dpToPx(this, 12.0F));
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                // The left icon is hidden, and this handler only records the isOpenInterest flag;
                // it doesn't leave the screen.
                PrefUtils.setBoolean("isOpenInterest", true);
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {
                if (NetworkUtils.isNetworkAvailable(InterestActivity.this)) {
                    // Also checks the selection here, so an empty list never submits even if this
                    // handler is reached.
                    if (selectedIds.size() > 0) {
                        submitAnswers();
                    }
                } else {
                    ToastUtil.showToast(InterestActivity.this, getResources().getString(R.string.net_not_available));
                }
            }
        });
    }

    /**
     * 关注tag点
     */
    private void prepareGroups() {
        groups = new ArrayList<>();
        String[] list = getResources().getStringArray(R.array.interest_list);
        for (int i = 0; i < list.length; i++) {
            GroupEntity group = new GroupEntity();
            group.groupName = list[i];
            // Ids come from the array index plus one, so the first entry is 1. These are the
            // values submitAnswers sends.
            group.groupId = i + 1;

            groups.add(group);
        }

        GroupListEntity obj = new GroupListEntity();
        obj.list = groups;

        // The group list is written again each time the screen is created.
        PrefUtils.setString("KEY_GROUP_ID_JSON_DATA", JsonUtils.toJson(obj));
    }

    void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * 请求完成标识、进入主界面
     */
    final void goToMain() {

        AppUtils.saveVersionCode(this);

        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finishWithAnimation();
    }

    final void submitAnswers() {

        // show Progress
        showProgress();

        Map<String, String> param = new HashMap<String, String>();
        param.put("deviceId", AppUtils.getDeviceId(this));
        param.put("questVer", "2");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < selectedIds.size(); i++) {
            // Ids are joined in tap order with commas and no trailing comma. Selecting 3 and then
            // 1 sends "3,1".
            sb.append(String.valueOf(Integer.valueOf(selectedIds.get(i))));
            if (i != selectedIds.size() - 1) {
                sb.append(",");
            }
        }
        param.put("answers", sb.toString());
        param.put("timestamp", String.valueOf(System.currentTimeMillis()));

        api.initTags(RequestParams.buildRequestParams(this, param), new Callback<InitTagsRes>() {

            @Override
            public void success(InitTagsRes response, Response r) {
                // Results that arrive after the activity starts finishing are ignored, so the
                // dialog and UI aren't touched then.
                if (!isFinishing()) {
                    dismissProgress();
                    handleInitResponse(response, r);
                }
            }

            private void handleInitResponse(InitTagsRes response, Response r) {

                if (response != null && response.succeed()) {
                    PrefUtils.setString("interest_init_action", "submit");
                    // Only users not logged in through a third party take the returned openid as
                    // both their current and guest id, and get login style -1.
                    if (!ThirdPartyLogin.isLoggedIn()) {

                        UserInfo.setOpenId(response.openid);
                        UserInfo.setGuestOpenId(response.openid);
                        UserInfo.setLoginedStyle(-1);
                    }
                    goToMain();
                } else {
                    // On failure the user stays on this screen and can submit again. An empty reply
                    // shows the failure text.
                    showMessage(response != null ? response.msg : getResources().getString(R.string.interest_init_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    dismissProgress();
                    showMessage(getResources().getString(R.string.interest_init_fail));
                }
            }
        });
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.interest_init_tag_loading));
        // Being cancelable lets the user dismiss the dialog with back, but the request keeps
        // running and a later success still calls goToMain.
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interest_activity);
        prepareGroups();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before destruction keeps a dialog that is still showing from leaking its
        // window.
        dismissProgress();
        super.onDestroy();
    }
}
