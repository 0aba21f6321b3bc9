/*
 * Collects an 11-digit phone number and enables the next button only when UserInfo.isValidPhone
 * accepts it. On submit it asks the server through sendVerifyCode to send a code, then opens
 * PhoneVerifyActivity with the number. The verifyFrom value read from the launching intent picks
 * the toolbar title and is passed on to PhoneVerifyActivity. A receiver registered in onCreate and
 * unregistered in onDestroy finishes the screen when the verify_close_broadcast action arrives.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

public class PhoneInputActivity extends SwipeBackActivity {
    /**
     * Read from the phone_verify_from extra with a default of 1; the value 3 selects the
     * change-phone title.
     */
    int verifyFrom;
    EditText phoneEdit;
    Button nextButton;
    Context context;
    private ToolBarView toolBar;
    private ProgressDialog progressDialog;

    /**
     * Maximum and required input length; the watcher truncates to it and enables the button only
     * at exactly this length.
     */
    int phoneLength = 11;
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.next:
                    submitPhone();
                    break;
            }
        }
    };

    private TextWatcher phoneWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 0) {
                // Typing or pasting past 11 characters cuts the text back to 11. Editing the
                // Editable here runs afterTextChanged again, and that run checks the trimmed
                // 11-character text.
                if (s.length() > phoneLength) {
                    s.delete(phoneLength, s.length());

                }
                if (s.length() == phoneLength) {
                    // An invalid 11-digit number shows a toast and disables the button.
                    if (!UserInfo.isValidPhone(s.toString())) {
                        ToastUtil.showToast(context, "手机号码格式不正确");
                        nextButton.setClickable(false);
                        nextButton.setBackgroundResource(R.color.common_e3);
                        phoneEdit.setCompoundDrawables(null, null, null, null);

                    } else {
                        nextButton.setClickable(true);
                        Drawable drawable= getResources().getDrawable(R.mipmap.publish_is_check);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                        phoneEdit.setCompoundDrawables(null, null, drawable, null);
                        nextButton.setBackgroundResource(R.drawable.orange_btn_selector);
                    }
                } else {
                    // Any length other than 11 disables the button and clears the check-mark
                    // drawable shown for a valid number.
                    nextButton.setClickable(false);
                    nextButton.setBackgroundResource(R.color.common_e3);
                    phoneEdit.setCompoundDrawables(null, null, null, null);
                }
            }
        }
    };

    private void initViews() {
        initToolbar();
        phoneEdit = (EditText) findViewById(R.id.phone_txt);
        phoneEdit.addTextChangedListener(phoneWatcher);
        nextButton = (Button) findViewById(R.id.next);
        // The button starts disabled and grey, and only the watcher turns it on.
        nextButton.setClickable(false);
        nextButton.setBackgroundResource(R.color.common_e3);
        nextButton.setOnClickListener(clickListener);
    }

    /**
     * The context is cast to Activity, so callers must pass an Activity; from is read back in
     * onCreate as verifyFrom.
     */
    public static void start(final Context c, int from) {
        Intent i = new Intent(c, PhoneInputActivity.class);
        i.putExtra("phone_verify_from", from);
        IntentUtil.startActivity((Activity) c, i);
    }

    private void initToolbar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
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
    }

    BroadcastReceiver closeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate already limits the action; the check still guards
            // against any other intent reaching this receiver.
            if ("verify_close_broadcast".equals(intent.getAction())) {
                finish();
            }
        }
    };

    /**
     * Repeats the watcher's checks on the trimmed text and also rejects a number equal to the one
     * already bound, then shows a progress dialog and sends openid and phone to sendVerifyCode.
     */
    final void submitPhone() {
        if (!NetworkUtils.isNetworkConnected(context)) {
            showNetworkError();
            return;
        }
        final String phone = phoneEdit.getText().toString().trim();
        if (phone.length() == 0) {
            ToastUtil.showToast(context, "请输入手机号");
            return;
        } else if (phone.length() != 11 || !UserInfo.isValidPhone(phone)) {
            ToastUtil.showToast(context, "请输入正确的手机号");
            return;
        } else if (UserInfo.getPhoneNum() != null && phone.equals(UserInfo.getPhoneNum())) {
            ToastUtil.showToast(context, "输入的手机号与绑定的手机号相同");
            return;
        }
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("openid", UserInfo.getOpenId());
        params.put("phone", phone);
        Callback cb = new Callback<BaseEntity>() {
            @Override
            public void success(BaseEntity data, Response response) {
                // Skips UI work if the screen is finishing by the time the response arrives.
                if (isFinishing()) return;
                dismissProgress();
                if (data != null) {
                    if (data.succeed()) {
                        // Only a succeed() response moves on; otherwise the server's msg is shown,
                        // or msg_send_fail when the body is null.
                        PhoneVerifyActivity.start(context, phone, verifyFrom);
                    } else {
                        ToastUtil.showToast(context, data.msg);
                    }
                } else {
                    ToastUtil.showToast(context, getResources().getString(R.string.msg_send_fail));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing()) return;
                dismissProgress();
                ToastUtil.showToast(context, getResources().getString(R.string.msg_send_fail));
            }
        };
        api.sendVerifyCode(RequestParams.buildRequestParams(context, params), cb);
    }

    private void showProgress() {
        // A new dialog is created on each call. It is cancelable, so the user can dismiss it while
        // the request keeps running.
        progressDialog = new ProgressDialog(PhoneInputActivity.this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(
                R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_input_layout);
        context = this;
        verifyFrom = getIntent().getIntExtra("phone_verify_from", 1);
        // Registered here and unregistered in onDestroy; the two calls must stay paired or
        // unregisterReceiver throws.
        registerReceiver(closeReceiver, new IntentFilter("verify_close_broadcast"));
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed first so the window does not outlive the activity.
        dismissProgress();
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }


}
