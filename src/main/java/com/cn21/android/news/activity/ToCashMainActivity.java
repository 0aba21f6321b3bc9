package com.cn21.android.news.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.CashAccountStore;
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

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 申请提现. Amounts are kept in fen, as MyProfitActivity stores them in UserInfo; the user types
 * yuan. The account is the default one in CashAccountStore (type 1 zhifubao, type 2 bank).
 */
public class ToCashMainActivity extends BaseTitleActivity {

    private ToolBarView toolBar;
    private TextView availableText;
    private TextView accountText;
    private EditText amountEdit;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_cash_main_activity);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The method screen and the account form change the store and close on their own, so the
        // account is read again whenever this screen comes back.
        showAccount();
    }

    private void initViews() {
        initToolBar();
        availableText = (TextView) findViewById(R.id.can_apply_cash_tv);
        accountText = (TextView) findViewById(R.id.to_cash_account_tv);
        amountEdit = (EditText) findViewById(R.id.to_cash_amount_et);
        availableText.setText(getString(R.string.can_apply_cash, AppUtils.formatFenAsYuan(UserInfo.getAvailableRevenue())));
        ((TextView) findViewById(R.id.to_cash_tip_tv)).setText(getString(R.string.money_tip,
                AppUtils.formatFenAsYuan(UserInfo.getMinimumAmount()), AppUtils.formatFenAsYuan(UserInfo.getMaximumAmount())));
        findViewById(R.id.to_cash_method_rly).setOnClickListener(clickListener);
        ((Button) findViewById(R.id.to_cash_submit_btn)).setOnClickListener(clickListener);
    }

    private void initToolBar() {
        toolBar = (ToolBarView) findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        toolBar.setCenterTitleTxt(getResources().getString(R.string.apply_to_cash));
        toolBar.setRightTxtVisibility(View.GONE);
        toolBar.setRightIvVisibility(View.VISIBLE);
        toolBar.setRightIvResource(R.mipmap.withdrawalsrecord_icon);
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
                IntentUtil.startActivity(ToCashMainActivity.this, ToCashRecordActivity.class);
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.to_cash_method_rly:
                    IntentUtil.startActivity(ToCashMainActivity.this, ToCashMethodActivity.class);
                    break;
                case R.id.to_cash_submit_btn:
                    submit();
                    break;
            }
        }
    };

    private void showAccount() {
        int type = CashAccountStore.getDefaultType();
        if (type == 1 && !TextUtils.isEmpty(CashAccountStore.getZhifubaoAccountId())) {
            accountText.setText(getString(R.string.method_zhifubao) + " " + CashAccountStore.getZhifubaoAccount());
        } else if (type == 2 && !TextUtils.isEmpty(CashAccountStore.getBankAccountId())) {
            accountText.setText(CashAccountStore.getBankName() + " "
                    + AppUtils.formatCardTail(CashAccountStore.getBankAccount(), this));
        } else {
            accountText.setText(getString(R.string.to_cash_account_tips));
        }
    }

    /**
     * The id of the default account, or an empty string when none is set.
     */
    private String defaultAccountId() {
        int type = CashAccountStore.getDefaultType();
        if (type == 1) {
            return CashAccountStore.getZhifubaoAccountId();
        }
        if (type == 2) {
            return CashAccountStore.getBankAccountId();
        }
        return "";
    }

    final void submit() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showNoNetwork();
            return;
        }
        int min = UserInfo.getMinimumAmount();
        int max = UserInfo.getMaximumAmount();
        int amount;
        try {
            BigDecimal fen = new BigDecimal(amountEdit.getText().toString()).movePointRight(2);
            amount = fen.max(BigDecimal.valueOf(Integer.MIN_VALUE)).min(BigDecimal.valueOf(Integer.MAX_VALUE)).intValue();
        } catch (NumberFormatException e) {
            amount = -1;
        }
        // Checks run in order and only the first failing one is shown.
        if (amount < min) {
            ToastUtil.showToast(this, getString(R.string.to_cash_money_false, AppUtils.formatFenAsYuan(min)));
            return;
        }
        if (amount > max) {
            ToastUtil.showToast(this, getString(R.string.to_cash_most, AppUtils.formatFenAsYuan(max)));
            return;
        }
        if (amount > UserInfo.getAvailableRevenue()) {
            ToastUtil.showToast(this, getString(R.string.over_money_false));
            return;
        }
        String accountId = defaultAccountId();
        if (TextUtils.isEmpty(accountId)) {
            ToastUtil.showToast(this, getString(R.string.to_cash_method_false));
            return;
        }
        showProgress();

        Map<String, String> ps = new HashMap<>();
        ps.put("openid", UserInfo.getOpenId());
        ps.put("wdAmount", amount + "");
        ps.put("wdAccountId", accountId);
        ps.put("wdAccountType", CashAccountStore.getDefaultType() + "");
        apiService.withdrawV2(RequestParams.buildRequestParams(this, ps), new Callback<BaseEntity>() {
            @Override
            public void success(BaseEntity result, Response response) {
                if (isFinishing())
                    return;
                hideProgress();
                if (result != null && result.succeed()) {
                    openResult(true, null);
                    finish();
                } else {
                    openResult(false, result != null ? result.msg : null);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing())
                    return;
                hideProgress();
                openResult(false, null);
            }
        });
    }

    /**
     * A null or empty errorMsg makes the result page show its default failure text.
     */
    private void openResult(boolean isSuccess, String errorMsg) {
        Intent intent = new Intent(this, ToCashResultActivity.class);
        intent.putExtra("isSuccess", isSuccess);
        intent.putExtra("errorMsg", errorMsg);
        IntentUtil.startActivity(this, intent);
    }

    private void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.common_waiting));
        progressDialog.setCancelable(true);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        super.onDestroy();
    }
}
