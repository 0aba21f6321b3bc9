/*
 * Feedback form: the user picks one of four categories in a radio group, types up to 150
 * characters of content, and enters a phone number or email. Tapping "send" on the toolbar runs
 * validateAndSubmit, which posts a parameter map through NewsApi.addFeedback. The listeners share
 * state in fields: typeId (the category sent to the server), contactType ("0" phone, "1" email),
 * userContact (the stored phone) and progressDialog. onCreate sets typeId to the first category
 * and derives contactType from the stored contact. A spinner dialog covers the request and is
 * dismissed on success, on failure or in onDestroy.
 */
package com.cn21.android.news.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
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
 * 用户反馈Activity
 */
public class UserFeedBackActivity extends BaseTitleActivity {
    /**
     * Used as the log tag for the server result in submitFeedback.
     */
    static final String TAG = UserFeedBackActivity.class.getSimpleName();
    /**
     * Order matters: the spinner listener maps position 0 to contactType "0" (SMS/phone) and any
     * other position to "1" (email).
     */
    private static final String[] SPINNER_ITEMS = {"短信回复","邮件回复"};
    /**
     * Read once in onCreate, then reused by updateTypeSelection to refill the contact field when
     * category 4 is chosen.
     */
    String userContact;
    Activity activity;
    private ArrayAdapter<String> typeAdapter;

    private ToolBarView toolBar;
    private RadioGroup feedbackTypeGroup;
    private RadioButton typeRadio1;
    private RadioButton typeRadio2;
    private RadioButton typeRadio3;
    private RadioButton typeRadio4;
    private Spinner typeSpinner;

    TextView countView;
    private ImageView divider1;
    private ImageView divider2;
    private ImageView divider3;
    private ImageView divider4;

    private TextView tipView;

    EditText contentEdit;
    EditText contactEdit;

    /**
     * Sent as the "type" parameter; onCreate sets it and the radio listener replaces it.
     */
    String typeId;
    /**
     * "0" means phone and "1" means email; for category 4 it decides the contact hint, the prefill
     * and the validation rule.
     */
    String contactType;
    private String productId = "YOUR_FEEDBACK_PRODUCT_ID";
    /**
     * Kept in a field so the request callbacks and onDestroy can dismiss the same dialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * Routes the header's left icon to goBack and its right text to validateAndSubmit.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            int id = v.getId();
            switch (id) {
                case R.id.header_left_iv:
                    goBack();
                    break;
                case R.id.header_right_tv: // 发送
                    validateAndSubmit();
                    break;
            }
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Deleting inside afterTextChanged fires the watcher again, but by then the length is 150,
        // so no further delete happens. The counter shows the characters left: with 40 characters
        // typed, it shows 110.
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 0) {
                if (s.length() > 150) {
                    s.delete(150, s.length());
                }
                int len = 150 - contentEdit.length();
                countView.setText(len + "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_feed_back_activity);
        activity = this;
        initToolBar();
        countView = (TextView) findViewById(R.id.text_num);
        // Matches the empty content before the watcher has fired for the first time.
        countView.setText("150");
        feedbackTypeGroup = (RadioGroup) findViewById(R.id.feedback_type);
        typeRadio1 = (RadioButton) findViewById(R.id.feedback_type1);
        typeRadio2 = (RadioButton) findViewById(R.id.feedback_type2);
        typeRadio3 = (RadioButton) findViewById(R.id.feedback_type3);
        typeRadio4 = (RadioButton) findViewById(R.id.feedback_type4);

        // Restyles the form first, then maps the checked button to its category id; any other id
        // falls to the default branch.
        feedbackTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateTypeSelection(checkedId);
                switch (checkedId) {
                    case R.id.feedback_type1:
                        typeId = "4DE2E603381C40379DF5414B1B20259E";
                        break;
                    case R.id.feedback_type2:
                        typeId = "5E16986C83504FB98DCDCAF2FC165A0F";
                        break;
                    case R.id.feedback_type3:
                        typeId = "4CA9523384D349BB9D9C6578246EA143";
                        break;
                    case R.id.feedback_type4:
                        typeId = "B4918AC61935467089B7F0E101ED1CDF";
                        break;
                    default:
                        typeId = "0E1F0E6F2CBB43CCBDC0E85CC992434E";
                }
            }
        });

        contentEdit = (EditText) findViewById(R.id.feedback_content);
        contactEdit = (EditText) findViewById(R.id.linkNum);
        // Prefills the contact field with the stored phone.
        userContact = UserInfo.getPhone();
        contactEdit.setText(userContact);
        contentEdit.addTextChangedListener(textWatcher);
        // 12 dp padding on all sides of the content box and on the left of the contact box;
        // updateTypeSelection applies the same values on each category change.
        int padding = AppUtils.dpToPx(activity, 12.0F);
        contentEdit.setPadding(padding, padding, padding, padding);
        contactEdit.setPadding(padding, 0, 0, 0);
        tipView = (TextView)findViewById(R.id.tip_textView);
        divider1 = (ImageView) findViewById(R.id.divider1);
        divider2 = (ImageView) findViewById(R.id.divider2);
        divider3 = (ImageView) findViewById(R.id.divider3);
        divider4 = (ImageView) findViewById(R.id.divider4);
        // The same id that the feedback_type1 branch assigns, so the first category is sent if the
        // radio listener never fires.
        typeId = "4DE2E603381C40379DF5414B1B20259E";

        typeSpinner = (Spinner) findViewById(R.id.spanner_type);
        typeAdapter = new ArrayAdapter<>(this,android.R.layout.simple_spinner_item,SPINNER_ITEMS);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        // Spinner selections only change contactType; they do not call updateTypeSelection, so
        // hints and prefill only update on the next radio change.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(0==position){
                    contactType = "0";
                }else{
                    contactType ="1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Phone contact gives "0". An email gives "1" and moves the spinner to the email item.
        // Anything else stays "0".
        contactType = "0";
        if (AppUtils.isPhoneNumber(userContact)) {
            contactType = "0";
        } else if (AppUtils.isEmail(userContact)) {
            contactType = "1";
            typeSpinner.setSelection(1);
        }
    }

    /**
     * The right text is set to "send" and triggers validateAndSubmit; the left button goes back.
     */
    private void initToolBar() {
        toolBar = (ToolBarView)findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.feedback));
        toolBar.setRightTxt(getResources().getString(R.string.send));
        toolBar.setRightTxtColor(getResources().getColor(R.color.white));
        toolBar.setClickListener(new ToolBarClickListener() {
            @Override
            public void onLeftClick() {
                goBack();
            }

            @Override
            public void onRightIconClick() {

            }

            @Override
            public void onRightTextClick() {
                validateAndSubmit();
            }
        });
    }

    /**
     * 根据类别改变颜色，显示隐藏
     */
    private void updateTypeSelection(int type) {
        typeRadio1.setTextColor(getResources().getColor(R.color.common_a3));
        typeRadio2.setTextColor(getResources().getColor(R.color.common_a3));
        typeRadio3.setTextColor(getResources().getColor(R.color.common_a3));
        typeRadio4.setTextColor(getResources().getColor(R.color.common_a3));

        int padding = AppUtils.dpToPx(activity, 12.0F);
        switch (type) {
            case R.id.feedback_type1:
                typeRadio1.setTextColor(getResources().getColor(R.color.common_3e));
                contentEdit.setHint(getResources().getString(R.string.account_setting_feedback_type1_hint));
                contactEdit.setHint(getResources().getString(R.string.account_setting_feedback_contact_or_email));
                contentEdit.setPadding(padding, padding, padding, padding);
                contactEdit.setPadding(padding, 0, 0, 0);
                typeSpinner.setVisibility(View.GONE);
                divider1.setVisibility(View.VISIBLE);
                divider2.setVisibility(View.INVISIBLE);
                divider3.setVisibility(View.INVISIBLE);
                divider4.setVisibility(View.INVISIBLE);
                break;
            case R.id.feedback_type2:
                typeRadio2.setTextColor(getResources().getColor(R.color.common_3e));
                contactEdit.setHint(getResources().getString(R.string.account_setting_feedback_contact_or_email));
                contentEdit.setHint(getResources().getString(R.string.account_setting_feedback_type2_hint));
                contentEdit.setPadding(padding, padding, padding, padding);
                contactEdit.setPadding(padding, 0, 0, 0);
                typeSpinner.setVisibility(View.GONE);
                divider1.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.VISIBLE);
                divider3.setVisibility(View.INVISIBLE);
                divider4.setVisibility(View.INVISIBLE);
                break;
            case R.id.feedback_type3:
                typeRadio3.setTextColor(getResources().getColor(R.color.common_3e));
                contentEdit.setHint(getResources().getString(R.string.account_setting_feedback_type3_hint));
                contactEdit.setHint(getResources().getString(R.string.account_setting_feedback_contact_or_email));
                contentEdit.setPadding(padding, padding, padding, padding);
                contactEdit.setPadding(padding, 0, 0, 0);
                typeSpinner.setVisibility(View.GONE);
                divider1.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.INVISIBLE);
                divider3.setVisibility(View.VISIBLE);
                divider4.setVisibility(View.INVISIBLE);
                break;
            case R.id.feedback_type4:
                typeRadio4.setTextColor(getResources().getColor(R.color.common_3e));
                contentEdit.setHint(getResources().getString(R.string.account_setting_feedback_type4_hint));
                contentEdit.setPadding(padding, padding, padding, padding);
                divider1.setVisibility(View.INVISIBLE);
                divider2.setVisibility(View.INVISIBLE);
                divider3.setVisibility(View.INVISIBLE);
                divider4.setVisibility(View.VISIBLE);
                // The contact field is refilled from userContact and cleared when it does not fit
                // the current type. For example, a stored phone with contactType "1" leaves the
                // field empty under the email hint.
                if ("0".equals(contactType)) {
                    contactEdit.setHint(getResources().getString(R.string.account_setting_feedback_your_phone));
                    contactEdit.setText(userContact);
                    if (!AppUtils.isPhoneNumber(userContact)) {
                        contactEdit.setText("");
                    }
                } else {
                    contactEdit.setText(userContact);
                    if (!AppUtils.isEmail(userContact)) {
                        contactEdit.setText("");
                    }
                    contactEdit.setHint(getResources().getString(R.string.account_setting_feedback_your_email));
                }
                typeSpinner.setVisibility(View.VISIBLE);
                // Full width and 40 dp high, with 10/8/10/0 dp margins. The other branches set no
                // layout params, so these stay after switching away from category 4.
                LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        AppUtils.dpToPx(this, 40.0F));
                para.setMargins(AppUtils.dpToPx(this, 10.0F), AppUtils.dpToPx(this, 8.0F), AppUtils.dpToPx(this, 10.0F), 0);
                contactEdit.setLayoutParams(para);
                contactEdit.setPadding(padding, 0, 0, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order: content is not empty, content is at most 150 characters, and the
     * contact is a phone number or an email. For category 4 it also checks the selected contact
     * type, and a phone must be 11 characters. For example, category 4 with contactType "0" and an
     * email address passes the general check but gets the phone error tip. Each failure shows a
     * tip and submits nothing.
     */
    final void validateAndSubmit() {
        String text = contentEdit.getText().toString();
        String linkNum;
        if (TextUtils.isEmpty(text)) {
            showTip(getResources().getString(R.string.account_setting_feedback_tip_text_empty));
            // Only makes the field focusable; it does not move focus to it.
            contentEdit.setFocusable(true);
        } else if (text.length() > 150) {
            showTip(getResources().getString(R.string.account_setting_feedback_tip_text_out));
            contentEdit.setFocusable(true);
        } else {
            linkNum = contactEdit.getText().toString();
            if (!AppUtils.isPhoneNumber(linkNum) && !AppUtils.isEmail(linkNum)) {
                showTip(getResources().getString(R.string.account_setting_feedback_tip_form_error));
                contactEdit.setFocusable(true);
            } else {
                if (typeRadio4.isChecked()) {
                    if (TextUtils.isEmpty(linkNum)) {
                        showTip(getResources().getString(R.string.account_setting_feedback_tip_contact_empty));
                        contactEdit.setFocusable(true);
                        return;
                    }

                    if ("0".equals(contactType)) {
                        if (linkNum.length() != 11 || !AppUtils.isPhoneNumber(linkNum)) {
                            showTip(getResources().getString(R.string.account_setting_feedback_tip_phone_error));
                            contactEdit.setFocusable(true);
                            return;
                        }
                    } else if ("1".equals(contactType)) {
                        if (!AppUtils.isEmail(linkNum)) {
                            showTip(getResources().getString(R.string.account_setting_feedback_tip_email_error));
                            contactEdit.setFocusable(true);
                            return;
                        }
                    }

                }
                // Reached only after every applicable check has passed.
                submitFeedback(text, linkNum);
            }
        }
    }

    /**
     * Shows a cancelable spinner dialog, builds the request map and sends it through the help
     * service. Both callbacks dismiss the dialog and report the outcome.
     */
    private void submitFeedback(String text, String linkNum) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        String userName = UserInfo.getNickName();
        // Keys include "FContent" for the text, "linkNum" for the contact and "type" for typeId.
        // Fixed values are clientType "1", status "P" and an empty address, plus device info and
        // the app version name.
        Map<String, String> param = new HashMap<>();
        param.put("userName", userName);
        param.put("linkNum", linkNum);
        param.put("address", "");
        param.put("clientType", "1");
        param.put("FContent", text);
        param.put("title", getResources().getString(R.string.account_setting_feedback_title));
        param.put("type", typeId);
        param.put("productID", productId);
        param.put("status", "P");
        param.put("EInfo", AppUtils.getDeviceInfo());
        param.put("PVersion", AppUtils.getAppVersionName(this));
        NewsApi helpApi = ServiceFactory.createHelpService(this, NewsApi.class);
        helpApi.addFeedback(param, new Callback<String>() {

            // A helper that is not part of the Callback interface; success delegates here.
            public void onResult(String result, Response response) {
                // Skips all UI work once the activity is finishing, so no dialog or toast is
                // touched on a closing screen.
                if (!isFinishing()) {
                    AppLog.debug(TAG, "result : " + result);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Only the exact body "success" closes the form with a thanks toast. Any other
                    // body shows the failure tip and keeps the input for a retry.
                    if (result.equals("success")) {
                        ToastUtil.showToast(UserFeedBackActivity.this,
                                getResources().getString(R.string.account_setting_feedback_tip_thanks));
                        finish();
                    } else {
                        showTip(getResources().getString(R.string.account_setting_feedback_tip_submit_fail));
                    }
                }
            }

            @Override
            public void success(String result, Response response) {
                onResult(result, response);
            }

            // Retrofit calls this for network, HTTP or conversion errors; the user sees the same
            // failure tip as for an unexpected body.
            @Override
            public void failure(RetrofitError error) {
                if (!isFinishing()) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    showTip(getResources().getString(R.string.account_setting_feedback_tip_submit_fail));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
