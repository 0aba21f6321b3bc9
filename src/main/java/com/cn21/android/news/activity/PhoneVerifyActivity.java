package com.cn21.android.news.activity;

import android.app.Activity;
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
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.util.AppUtils;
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

/**
 * Third step of the phone verification: PhoneInputActivity has sent a code to the number; the
 * user enters it and the number is bound with updatePhone. On success the number is stored, the
 * verify_close_broadcast closes the earlier steps and VerifyPhoneSuccessActivity shows the new
 * number. The code can be sent again once the 60 second countdown has run out.
 */
public class PhoneVerifyActivity extends SwipeBackActivity {
    String phone;
    int verifyFrom;
    Context context;
    private EditText codeEdit;
    Button resendButton;
    private ProgressDialog progressDialog;

    Handler handler;
    int countdown = 60;
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                handler.removeCallbacks(countdownRunnable);
                countdown = 60;
                resendButton.setClickable(true);
                resendButton.setTextColor(Color.parseColor("#ffffff"));
                resendButton.setText("重新发送");
            } else {
                countdown--;
                resendButton.setClickable(false);
                resendButton.setTextColor(Color.parseColor("#c5c5c5"));
                resendButton.setText(String.format("重新发送(%ds)", countdown));
                handler.postDelayed(countdownRunnable, 1000);
            }
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.btn_send_verify_code:
                    resendCode();
                    break;
                case R.id.next:
                    submitCode();
                    break;
            }
        }
    };

    /**
     * The code has already been sent to phone. from is PhoneInputActivity's verifyFrom (3: change
     * of number).
     */
    public static void start(Context c, String phone, int from) {
        Intent i = new Intent(c, PhoneVerifyActivity.class);
        i.putExtra("phone_num", phone);
        i.putExtra("phone_verify_from", from);
        IntentUtil.startActivity((Activity) c, i);
    }

    private void initViews() {
        ToolBarView toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        if (verifyFrom == 3) {
            toolBar.setCenterTitleTxt(getResources().getString(R.string.change_phone));
        } else {
            toolBar.setCenterTitleTxt(getResources().getString(R.string.verify_phone));
        }
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightTextClick() {
            }

            @Override
            public void onRightIconClick() {
            }
        });
        ((TextView) findViewById(R.id.phone_tv)).setText(AppUtils.maskPhoneNumber(phone));
        codeEdit = (EditText) findViewById(R.id.verify_editText);
        resendButton = (Button) findViewById(R.id.btn_send_verify_code);
        resendButton.setOnClickListener(clickListener);
        findViewById(R.id.next).setOnClickListener(clickListener);
    }

    final void resendCode() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("phone", phone);
        api.sendVerifyCode(RequestParams.buildRequestParams(context, params), new Callback<BaseEntity>() {
            @Override
            public void success(BaseEntity data, Response response) {
                if (isFinishing()) return;
                dismissProgress();
                if (data != null && data.succeed()) {
                    ToastUtil.showToast(context, "发送成功");
                    resendButton.setClickable(false);
                    handler.postDelayed(countdownRunnable, 1000);
                } else {
                    ToastUtil.showToast(context, data != null ? data.msg : getResources().getString(R.string.msg_send_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                dismissProgress();
                ToastUtil.showToast(context, getResources().getString(R.string.msg_send_fail));
            }
        });
    }

    final void submitCode() {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showNetworkError();
            return;
        }
        String code = codeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(context, getResources().getString(R.string.pls_input_verify_code));
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("phone", phone);
        params.put("verifyCode", code);
        api.updatePhone(RequestParams.buildRequestParams(context, params), new Callback<BaseEntity>() {
            @Override
            public void success(BaseEntity data, Response response) {
                if (isFinishing()) return;
                dismissProgress();
                if (data != null && data.succeed()) {
                    UserInfo.setPhoneNum(phone);
                    sendBroadcast(new Intent("verify_close_broadcast"));
                    VerifyPhoneSuccessActivity.start(context, phone);
                    finish();
                } else {
                    ToastUtil.showToast(context, data != null ? data.msg : getResources().getString(R.string.verify_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                dismissProgress();
                ToastUtil.showToast(context, getResources().getString(R.string.verify_fail));
            }
        });
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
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
        setContentView(R.layout.phone_verify_layout);
        context = this;
        handler = new Handler();
        phone = getIntent().getStringExtra("phone_num");
        verifyFrom = getIntent().getIntExtra("phone_verify_from", 1);
        initViews();
        // The code was sent just before this screen opened, so the countdown runs from the start.
        handler.post(countdownRunnable);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(countdownRunnable);
        dismissProgress();
        super.onDestroy();
    }
}
