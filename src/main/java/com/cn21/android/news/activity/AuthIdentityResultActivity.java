/*
 * Shows why identity verification was rejected. The cause cached in UserInfo is displayed at once,
 * then fetchIdentityResult asks the server for the latest record, and on success overwrites the
 * cached number, name, status and cause and shows the new cause. The resubmit button restarts the
 * flow at AuthIdentifyIdentityInfoActivity and closes this page.
 */
package com.cn21.android.news.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.IDCardInfoEntity;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 身份验证审核结果页
 */
public class AuthIdentityResultActivity extends BaseActivity {

    private Button resubmitButton;
    private ToolBarView toolbar;
    private TextView reasonView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.auth_identity_result_activity);
        initViews();
        loadAuthResult();
    }

    private void initViews() {
        initToolbar();
        reasonView = (TextView) findViewById(R.id.not_pass_reason_iv);
        resubmitButton = (Button) findViewById(R.id.resubmit_btn);

        resubmitButton.setOnClickListener(resubmitListener);

        // The cached cause is shown before the request so the page has text while the fetch runs
        // or when it fails.
        String reason = UserInfo.getIdCardIdentityCause();
        showReason(reason);
    }

    private void initToolbar() {
        toolbar = (ToolBarView)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setCenterTitleTxt("审核未通过");
        toolbar.setRightTxtVisibility(View.GONE);
        toolbar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                AuthIdentityResultActivity.this.closePage();
            }
            @Override
            public void onRightTextClick() {

            }

            @Override
            public void onRightIconClick() {

            }
        });
    }

    private void showReason(String reason) {
        // A null or empty reason leaves the view as the layout set it, and once shown it is never
        // hidden again.
        if (TextUtils.isEmpty(reason)) return;

        reasonView.setVisibility(View.VISIBLE);
        reasonView.setText(reason);
    }

    private void loadAuthResult() {
        //request latest id card status.
        fetchIdentityResult();
    }

    final void restartIdentify() {
        AuthIdentifyIdentityInfoActivity.start(this);
        // This page is closed after the new flow starts, so it does not remain under the info
        // page.
        closePage();
    }

    private void fetchIdentityResult() {
        // When offline only the tip is shown, and the cached reason from initViews stays on
        // screen.
        if (! NetworkUtils.isNetworkAvailable(this)) {
            showNoNetworkTip();
            return;
        }

        String openId = UserInfo.getOpenId();
        Map<String, String> params = new HashMap<String, String>();
        params.put("timestamp", System.currentTimeMillis() + "");
        params.put("openid", openId);

        apiService.getIdentityInfo(RequestParams.buildRequestParams(this, params), new Callback<IDCardInfoEntity>() {
            @Override
            public void success(IDCardInfoEntity result, Response response) {
                if (isFinishing()) return;

                if (result != null && result.succeed()) {
                    // All four cached fields are replaced from the response, remark included even
                    // when empty; showReason then ignores an empty remark.
                    UserInfo.setIdCardNum(result.identityNum);
                    UserInfo.setIdCardRealName(result.realname);
                    UserInfo.setIdCardStatus(result.status);
                    UserInfo.setIdCardIdentityCause(result.remark);

                    showReason(result.remark);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed fetch changes nothing, so the cached reason remains displayed.
                if (isFinishing()) return;

                //do nothing.
            }
        });
    }

    /**
     * A field initializer runs while the activity is being constructed, before onCreate, so the
     * listener already exists when initViews attaches it.
     */
    View.OnClickListener resubmitListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            UiEventCollector.callOnClick(view);
            switch (view.getId()){
                case R.id.resubmit_btn:
                    restartIdentify();
                    break;
            }
        }
    };
}
