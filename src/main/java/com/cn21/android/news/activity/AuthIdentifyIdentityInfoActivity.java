/*
 * Collects a real name and ID number, checks them locally, and submits them without a photo to
 * setIdentityInfoV2. The server's status picks the next page. Status 1 caches the name, number and
 * status in UserInfo, returns to MyProfitActivity by clearing the stack above it, and opens
 * ToCashMainActivity. Any other status caches only the status and forwards name and number in a
 * bundle to AuthIdentifyIdCardActivity, which resubmits them with a photo. start() is the entry
 * point used by the result page.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.IDCardInfoV2Entity;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ToastUtil;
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
 * 填写身份信息的页面
 */
public class AuthIdentifyIdentityInfoActivity extends BaseActivity implements View.OnClickListener
{
    private ProgressDialog progressDialog;

    private TextView realNameView;
    private TextView idCardNumView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_identify_identity_info);

        initToolbar();
        initViews();
    }

    private void initToolbar()
    {
        final ToolBarView toolbar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        toolbar.setCenterTitleTxt("身份证");
        toolbar.setRightTxtVisibility(View.GONE);
        toolbar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                AuthIdentifyIdentityInfoActivity.this.closePage();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }
        });
    }

    /**
     * IntentUtil needs an Activity; a non-Activity context makes the cast throw
     * ClassCastException, which falls back to context.startActivity.
     */
    public static void start(Context context)
    {
        Intent intent = new Intent(context, AuthIdentifyIdentityInfoActivity.class);
        try
        {
            IntentUtil.startActivity((Activity)context, intent);
        }catch(ClassCastException e)
        {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    private void initViews()
    {
        realNameView = (TextView)findViewById(R.id.real_name);
        idCardNumView = (TextView)findViewById(R.id.id_card_num);

        findViewById(R.id.auth_identify_submit_identity_info).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        UiEventCollector.callOnClick(v);
        switch(v.getId())
        {
            case R.id.auth_identify_submit_identity_info:
                AppLog.debug(TAG, "submit_identity_info clicked.");

                // Read at click time and declared final so the network callback can capture them
                // for the next page.
                final String realName = this.realNameView.getText().toString();
                final String idCardNum = this.idCardNumView.getText().toString();

                // isEmpty catches "" and the trim check rejects whitespace-only input such as "
                // ". The values themselves are sent untrimmed.
                if(TextUtils.isEmpty(realName) || realName.trim().length() == 0){
                    ToastUtil.showToast(this, getResources().getString(R.string.name_cant_null));
                    return;
                }

                if(TextUtils.isEmpty(idCardNum) || idCardNum.trim().length() == 0){
                    ToastUtil.showToast(this, getResources().getString(R.string.id_card_num_cant_null));
                    return;
                }

                // Format checking is left to AppUtils.isIdCardNumber and only runs once both
                // fields are non-blank.
                if (!AppUtils.isIdCardNumber(idCardNum)) {
                    ToastUtil.showToast(AuthIdentifyIdentityInfoActivity.this, getResources().getString(R.string.id_card_num_false));
                    return;
                }

                AppLog.debug(TAG, "request setIdentityInfoV2.do");
                showProgressDialog();
                String openId = UserInfo.getOpenId();
                Map<String,String> params = new HashMap<String,String>();
                // Current time in milliseconds, sent as a decimal string.
                params.put("timestamp", System.currentTimeMillis() + "");
                params.put("openid",openId);
                params.put("realname", realName);
                params.put("identityNum", idCardNum);

                apiService.setIdentityInfoV2(RequestParams.buildRequestParams(this, params), new Callback<IDCardInfoV2Entity>() {
                    @Override
                    public void success(IDCardInfoV2Entity result, Response response) {
                        // The reply can arrive after the page is closing; a finishing activity
                        // skips all UI work.
                        if (isFinishing())
                            return;

                        dismissProgressDialog();
                        if (result != null && result.succeed()) {

                            // status 1: verified without a photo
                            if (result.status != 1) {

                                AppLog.debug(TAG, "verification failed, upload id card photo.");
                                // Only the status is cached here. Name and number reach UserInfo
                                // later, when the photo page gets an accepted result.
                                UserInfo.setIdCardStatus(result.status);

                                // Bundle keys must match those read by
                                // AuthIdentifyIdCardActivity.readIntentExtras, or the photo page
                                // would submit null name and number.
                                Bundle bundle = new Bundle();
                                bundle.putString("realName", realName);
                                bundle.putString("idCardNum", idCardNum);
                                IntentUtil.startActivity(AuthIdentifyIdentityInfoActivity.this, AuthIdentifyIdCardActivity.class, bundle);

                            } else {
                                AppLog.debug(TAG, "verification succeeded, jump to daily withdraw.");

                                //跳转到入口页。
                                Intent intent = new Intent(AuthIdentifyIdentityInfoActivity.this, MyProfitActivity.class);
                                // With CLEAR_TOP, an existing MyProfitActivity in the task has
                                // every activity above it finished, removing the verification
                                // pages before ToCashMainActivity is opened on top.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);

                                UserInfo.setIdCardNum(idCardNum);
                                UserInfo.setIdCardRealName(realName);
                                UserInfo.setIdCardStatus(result.status);
                                IntentUtil.startActivity(AuthIdentifyIdentityInfoActivity.this, ToCashMainActivity.class);
                            }
                        } else {
                            // A non-success reply shows the server's msg; a null result falls back
                            // to the generic failure text.
                            if(result!=null){
                                ToastUtil.showToast(AuthIdentifyIdentityInfoActivity.this, result.msg);
                            }else{
                                ToastUtil.showToast(AuthIdentifyIdentityInfoActivity.this, getResources().getString(R.string.submit_fail));
                            }
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (isFinishing())
                            return;

                        dismissProgressDialog();
                        ToastUtil.showToast(AuthIdentifyIdentityInfoActivity.this, getResources().getString(R.string.submit_fail));
                    }
                });
                break;
        }
    }

    private void showProgressDialog()
    {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Safe to call before any dialog exists or after the user cancelled it, because of the null
     * and isShowing checks.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onDestroy()
    {
        dismissProgressDialog();
        super.onDestroy();
    }
}
