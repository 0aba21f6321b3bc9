/*
 * Lets the user enter and save one withdrawal account, either type 1 (the zhifubao account) or any
 * other type, which is handled as a bank card. onCreate reads the type from the "to_cash_type"
 * extra, and initViews binds the widgets and calls setupForType to fill labels and prefill values
 * from CashAccountStore. The bank row opens BankListActivity for a result, and onActivityResult
 * puts the chosen name into bankName. submit validates the input and posts it through
 * apiService.saveWithdrawAccount; on success handleSaveResult writes the account into
 * CashAccountStore and closes the screen. A progress dialog covers the request, is dismissed in
 * the callbacks, and is dismissed again in onDestroy.
 */
package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.CashAccountStore;
import com.cn21.android.news.model.SaveAccountEntity;
import com.cn21.android.news.util.AppLog;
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

public class ToCashAccountSettingActivity extends BaseTitleActivity {
    private static final String TAG = ToCashAccountSettingActivity.class.getSimpleName();
    private int toCashType;
    private ToolBarView toolBar;

    private TextView methodLabelText,userNameText,accountTypeText;
    private TextView accountTypeLabelText;
    private TextView bankNameText;
    private EditText accountEdit;
    private RelativeLayout bankChooseLayout;
    private Button submitButton;
    private ProgressDialog progressDialog;
    /**
     * Bank name sent with a type 2 save and stored after success; it starts as the stored name and
     * is replaced by whatever BankListActivity returns.
     */
    String bankName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_cash_account_setting_activity);
        String typeString = getIntent().getStringExtra("to_cash_type");
        // parseInt throws NumberFormatException if the extra is missing or not numeric;
        // ToCashMethodActivity always passes "1" or "2".
        toCashType = Integer.parseInt(typeString);

        // Seeding from the store lets a bank account be re-saved without choosing the bank again.
        bankName = CashAccountStore.getBankName();
        initViews();
    }

    private void initViews() {
        initToolBar();
        methodLabelText = (TextView) findViewById(R.id.method_label_tv);
        accountTypeLabelText = (TextView) findViewById(R.id.account_type_label_tv);
        userNameText = (TextView) findViewById(R.id.user_name_tv);
        accountTypeText = (TextView) findViewById(R.id.account_type_tv);
        accountEdit = (EditText) findViewById(R.id.account_et);
        bankChooseLayout = (RelativeLayout) findViewById(R.id.bank_choose_lly);
        bankChooseLayout.setOnClickListener(clickListener);
        bankNameText = (TextView) findViewById(R.id.bank_name_tv);
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(clickListener);

        // Must run after initToolBar and the findViewById calls, because it writes into the
        // toolbar and every bound view.
        setupForType(toCashType);
    }

    /**
     * Field initializers run before onCreate, so this listener already exists when initViews
     * registers it on the bank row and the submit button.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.bank_choose_lly:
                    openBankList();
                    break;
                case R.id.submit_btn:
                    submit();
                    break;
            }
        }
    };

    final void openBankList() {
        // Request code 303 is the value onActivityResult checks for.
        IntentUtil.startActivityForResult(this, BankListActivity.class, 303);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the bank list returns the chosen bank with result code 304
        if (requestCode == 303 && resultCode == 304) {
            // Updates both the field that submit sends and the visible label, so the two stay the
            // same.
            bankName = data.getStringExtra("bank_name");
            bankNameText.setText(bankName);
        }
    }

    /**
     * The progress dialog is shown before the length check, so the short-account branch has to
     * hide it again before returning.
     */
    final void submit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }
        showProgress();

        final String openid = UserInfo.getOpenId();
        final String account = accountEdit.getText().toString();

        // Only the length is checked: an input such as "123" fails with the save_fail toast and
        // sends no request, while "1234" is sent.
        if (account.length() < 4) {
            hideProgress();
            ToastUtil.showToast(ToCashAccountSettingActivity.this, getResources().getString(R.string.save_fail));
            return;
        }
        final String accountName = UserInfo.getIdCardRealName();


        Map ps = new HashMap();
        ps.put("wdAccountType", toCashType + "");
        ps.put("wdAccount", account);
        ps.put("wdAccountName", accountName);
        // Only bank accounts carry a bank name, so a type 1 request has no "bank" key.
        if (toCashType == 2) {
            ps.put("bank", bankName);
        }
        ps.put("openid", openid);

        // success forwards to onSaveSuccess. When the activity is already finishing, both paths
        // return early and leave the dialog for onDestroy to dismiss.
        Callback<SaveAccountEntity> callback = new Callback<SaveAccountEntity>() {
            public void onSaveSuccess(SaveAccountEntity saveAccountEntity, Response response) {
                if (isFinishing())
                    return;
                hideProgress();
                handleSaveResult(saveAccountEntity, account);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing())
                    return;
                hideProgress();
                ToastUtil.showToast(ToCashAccountSettingActivity.this, getResources().getString(R.string.save_fail));
            }

            @Override
            public void success(SaveAccountEntity saveAccountEntity, Response response) {
                onSaveSuccess(saveAccountEntity, response);
            }
        };
        apiService.saveWithdrawAccount(RequestParams.buildRequestParams(this, ps), callback);
    }

    /**
     * A null result does nothing: the dialog is already gone and no message is shown, so the user
     * stays on the form. On success, the saved type becomes the default. Type 1 fills the zhifubao
     * slots and every other type fills the bank slots, including bankName, before the screen
     * finishes. On failure, the server's msg is shown as a toast.
     */
    private void handleSaveResult(SaveAccountEntity result, String account) {
        if(result != null) {
            AppLog.debug(TAG, "result : " + result.ret + result.msg);
            if(result.succeed()) {
                CashAccountStore.setDefaultType(toCashType);
                if(toCashType == 1) {
                    CashAccountStore.setZhifubaoAccount(account);
                    CashAccountStore.setZhifubaoAccountId(result.wdAccountId);
                } else {
                    CashAccountStore.setBankName(bankName);
                    CashAccountStore.setBankAccount(account);
                    CashAccountStore.setBankAccountId(result.wdAccountId);
                }
                // ToCashMethodActivity calls finish() right after opening this screen, so
                // finishing here does not bring that screen back with its old contents.
                finish();
            } else {
                ToastUtil.showToast(this, result.msg);
            }
        }

    }

    /**
     * The to_cash_method title set here is replaced by setupForType with the title for the account
     * type.
     */
    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.to_cash_method));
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

    /**
     * Type 1 selects the zhifubao layout and any other value selects the bank layout. Only the
     * bank layout shows the bank picker and restricts input to digits.
     */
    private void setupForType(int type) {
        userNameText.setText(UserInfo.getIdCardRealName());
        if (type == 1) {
            toolBar.setCenterTitleTxt(getResources().getString(R.string.method_zhifubao));
            accountTypeLabelText.setText(getResources().getString(R.string.account_name));
            methodLabelText.setText(getResources().getString(R.string.zhifubao_label));
            accountTypeText.setText(getResources().getString(R.string.zhifubao_account));
            // Prefills the form with the stored account, so editing starts from the current value.
            accountEdit.setText(CashAccountStore.getZhifubaoAccount());
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            accountEdit.setHint(getResources().getString(R.string.input_your_zhifubao_account));
            bankChooseLayout.setVisibility(View.GONE);
        } else {
            toolBar.setCenterTitleTxt(getResources().getString(R.string.method_bank));
            methodLabelText.setText(getResources().getString(R.string.bank_label));
            accountTypeText.setText(getResources().getString(R.string.bank_account));
            accountTypeLabelText.setText(getResources().getString(R.string.card_owner));
            bankChooseLayout.setVisibility(View.VISIBLE);
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accountEdit.setHint(getResources().getString(R.string.input_your_account));
            accountEdit.setText(CashAccountStore.getBankAccount());
            // Shows the same stored name that onCreate copied into bankName.
            bankNameText.setText(CashAccountStore.getBankName());
        }
    }

    /**
     * A new dialog is built on each call. It is cancelable, so the back key can dismiss it while
     * the request keeps running.
     */
    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    /**
     * The null check covers onDestroy when submit has never been called.
     */
    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window is torn down, so it is not left attached to a
        // destroyed activity.
        hideProgress();
        super.onDestroy();
    }
}
