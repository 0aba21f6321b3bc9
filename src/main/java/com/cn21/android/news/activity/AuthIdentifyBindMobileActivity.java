/*
 * Lets a user bind a phone number: request an SMS code, enter it, then submit both to the server.
 * A successful send starts a 60-step countdown that posts itself on a main-thread Handler once a
 * second and keeps the send button disabled until it runs out. Binding first checks the inputs
 * locally, then calls updatePhone. On success it stores the number and routes onward according to
 * the identityStatus launch extra. Both requests show a progress dialog, and their callbacks act
 * only while the activity is not finishing. onDestroy stops the countdown and closes the dialog.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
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

public class AuthIdentifyBindMobileActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText phoneEdit;
    private EditText verifyCodeEdit;
    Button sendVerifyButton;

    Handler handler;
    /**
     * The value is decremented before display, so the first label shown is 59; it returns to 60
     * when the countdown ends.
     */
    int countdown = 60;
    /**
     * Each tick reposts itself after 1000 ms. Starting from 60, the ticks at 1–60 s show 59 down
     * to 0, and the tick at 61 s resets the counter and makes the button clickable again.
     */
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                // The chain already stops because nothing is reposted on this path; removing
                // callbacks also drops any other queued copy.
                handler.removeCallbacks(countdownRunnable);
                countdown = 60;
                sendVerifyButton.setClickable(true);
                sendVerifyButton.setTextColor(Color.parseColor("#ffffff"));
                sendVerifyButton.setText("重新发送");
            } else {
                countdown--;
                sendVerifyButton.setClickable(false);
                sendVerifyButton.setTextColor(Color.parseColor("#c5c5c5"));
                sendVerifyButton.setText(String.format("重新发送(%ds)", countdown));
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    /**
     * Chooses where a successful bind goes next; it is 0 when the launch intent lacks the extra.
     */
    int identityStatus;

    private ProgressDialog progressDialog;

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            identityStatus = intent.getIntExtra("identityStatus", 0);
        }
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.phone_txt);
        verifyCodeEdit = (EditText) findViewById(R.id.verify_editText);
        sendVerifyButton = (Button) findViewById(R.id.btn_send_verify_code);
        sendVerifyButton.setOnClickListener(this);

        findViewById(R.id.auth_identify_bind_mobile).setOnClickListener(this);
    }

    private void initToolbar() {
        ToolBarView toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt("验证手机");
        toolBar.setRightTxtVisibility(View.GONE);

        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                onBackClicked();
            }

            @Override
            public void onRightIconClick() {
            }

            @Override
            public void onRightTextClick() {

            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        // Unlike bindMobile, the typed phone text is sent without any local check; a rejection
        // from the server comes back in resultInfo.msg and is shown as a toast.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }

        showProgressDialog();

        final Context context = this;
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("openid", UserInfo.getOpenId());
        paramsMap.put("phone", phoneEdit.getText().toString());

        apiService.sendVerifyCode(RequestParams.buildRequestParams(this, paramsMap),
                new Callback<BaseEntity>() {
                    @Override
                    public void success(BaseEntity resultInfo, Response response) {
                        handleSendResult(resultInfo, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // The finishing check keeps the callback from touching the dialog or
                        // showing toasts after the user has left the screen.
                        if (!AuthIdentifyBindMobileActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            ToastUtil.showToast(context, getResources().getString(R.string.msg_send_fail));
                        }
                    }

                    void handleSendResult(BaseEntity resultInfo, Response response) {
                        if (!AuthIdentifyBindMobileActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            if (resultInfo != null) {
                                if (resultInfo.succeed()) {
                                    ToastUtil.showToast(context, "发送成功");
                                    // The countdown starts only after the server accepts the send.
                                    // The button is disabled at once, before the first tick fires.
                                    sendVerifyButton.setClickable(false);
                                    handler.postDelayed(countdownRunnable, 1000);
                                } else {
                                    ToastUtil.showToast(context, resultInfo.msg);
                                }
                            } else {
                                ToastUtil.showToast(context, getResources().getString(R.string.msg_send_fail));
                            }
                        }
                    }
                });
    }

    /**
     * 绑定手机号
     */
    private void bindMobile() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }
        String phoneNum = phoneEdit.getText().toString();
        String verifyCode = verifyCodeEdit.getText().toString();
        boolean phoneNumEmpty = TextUtils.isEmpty(phoneNum);
        boolean phoneNumIncorrect = !UserInfo.isValidPhone(phoneNum);
        boolean verifyCodeEmpty = TextUtils.isEmpty(verifyCode);
        // Both flags are computed up front, but an empty number is reported first, so empty input
        // shows the "enter number" toast rather than the format error.
        if (phoneNumEmpty) {
            ToastUtil.showToast(this, "请输入手机号");
            return;
        }
        if (phoneNumIncorrect) {
            ToastUtil.showToast(this, "手机号码格式不正确");
            return;
        }
        if (verifyCodeEmpty) {
            ToastUtil.showToast(this, "请输入验证码");
            return;
        }
        showProgressDialog();

        // Kept final so the callback can store exactly the number that was submitted; it is saved
        // only when the server reports success.
        final String mobile = phoneNum;
        final Context context = this;
        Map<String, String> paramsMap = new HashMap();
        paramsMap.put("openid", UserInfo.getOpenId());
        paramsMap.put("phone", phoneNum);
        paramsMap.put("verifyCode", verifyCode);
        apiService.updatePhone(RequestParams.buildRequestParams(this, paramsMap),
                new Callback<BaseEntity>() {
                    @Override
                    public void success(BaseEntity resultInfo, Response response) {
                        handleVerifyResult(resultInfo, response);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        if (!AuthIdentifyBindMobileActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            ToastUtil.showToast(context, getResources().getString(R.string.verify_fail));
                        }
                    }

                    void handleVerifyResult(BaseEntity resultInfo, Response response) {
                        if (!AuthIdentifyBindMobileActivity.this.isFinishing()) {
                            dismissProgressDialog();
                            if (resultInfo != null) {
                                if (resultInfo.succeed()) {
                                    UserInfo.setPhoneNum(mobile);
                                    // Status 0 continues to identity details and leaves this
                                    // screen on the stack. Any other status uses CLEAR_TOP to
                                    // bring back an existing MyProfitActivity, finishing the
                                    // screens above it, and then opens ToCashMainActivity on top.
                                    if (identityStatus == 0) {
                                        IntentUtil.startActivity(AuthIdentifyBindMobileActivity.this, AuthIdentifyIdentityInfoActivity.class);
                                    } else {
                                        Intent intent = new Intent(AuthIdentifyBindMobileActivity.this, MyProfitActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        startActivity(intent);
                                        IntentUtil.startActivity(AuthIdentifyBindMobileActivity.this, ToCashMainActivity.class);
                                    }
                                } else {
                                    ToastUtil.showToast(context, resultInfo.msg);
                                }
                            } else {
                                ToastUtil.showToast(context, getResources().getString(R.string.verify_fail));
                            }
                        }
                    }
                });
    }

    /**
     * Each call creates a new dialog and overwrites the reference. Because it is cancelable, Back
     * can close it while the request keeps running; the later dismiss then does nothing, since
     * isShowing is false.
     */
    private void showProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String message = getResources().getString(R.string.common_waiting);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * Does nothing when no dialog has been created yet or it is already closed, so every callback
     * path and onDestroy can call it.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the monitoring agent before it is dispatched by view id.
        UiEventCollector.callOnClick(view);
        switch (view.getId()) {
            case R.id.btn_send_verify_code:
                sendVerifyCode();
                break;
            case R.id.auth_identify_bind_mobile:
                bindMobile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_identify_bind_mobile);
        // Created on the UI thread before anything can post the countdown, so the button updates
        // run on the main looper.
        handler = new Handler();
        readIntent();
        initToolbar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks so the runnable cannot update the button after destruction, and
        // closes the dialog so its window is not left attached to a dead activity.
        handler.removeCallbacks(countdownRunnable);
        dismissProgressDialog();
        super.onDestroy();
    }
}
