/*
 * Shows the user's two withdrawal accounts, zhifubao (type 1) and bank (type 2), and lets the user
 * make one the default or edit either one. After binding the views, loadAccounts draws from
 * CashAccountStore when it reports an account. Otherwise it fetches the list through
 * apiService.listWithdrawAccount, and handleAccountList caches and draws it. Tapping a check icon
 * makes that account the default and returns result 301 or 302, or opens setup when the account is
 * empty. Tapping a row always opens ToCashAccountSettingActivity with the account type and closes
 * this screen.
 */
package com.cn21.android.news.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.manage.CashAccountStore;
import com.cn21.android.news.model.ToCashAccountEntity;
import com.cn21.android.news.model.ToCashAccountEntity.CashAccount;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.IntentUtil;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.ToolBarClickListener;
import com.cn21.android.news.view.ToolBarView;
import com.lhbg.qlyxqta.upsk.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ToCashMethodActivity extends BaseTitleActivity {
    static final String TAG = ToCashMethodActivity.class.getSimpleName();

    private ImageView bankCheckedImage;
    private ImageView zhifubaoCheckedImage;
    private ImageView bankCardImage;
    private ImageView zhifubaoImage;
    private TextView bankNameText;
    private TextView bankAccountText;
    private TextView zhifubaoAccountText;
    private RelativeLayout bankMethodLayout;
    private RelativeLayout zhifubaoMethodLayout;
    /**
     * The application context, used only for the network check before fetching.
     */
    private Context context;
    private ToolBarView toolBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.to_cash_method_activity);
        context = getApplicationContext();
        initViews();
        initData();
    }

    private void initViews() {
        initToolBar();
        bankCheckedImage = (ImageView) findViewById(R.id.bank_checked_iv);
        zhifubaoCheckedImage = (ImageView)findViewById(R.id.zhifubao_checked_iv);
        bankCheckedImage.setOnClickListener(clickListener);
        zhifubaoCheckedImage.setOnClickListener(clickListener);
        bankCardImage = (ImageView)findViewById(R.id.bank_card_iv);
        zhifubaoImage = (ImageView)findViewById(R.id.zhifubao_iv);
        bankNameText = (TextView)findViewById(R.id.bank_name_tv);
        bankAccountText = (TextView)findViewById(R.id.bank_account_tv);
        zhifubaoAccountText = (TextView)findViewById(R.id.zhifubao_account_tv);
        bankMethodLayout = (RelativeLayout)findViewById(R.id.bank_method_rly);
        zhifubaoMethodLayout = (RelativeLayout)findViewById(R.id.zhifubao_method_rly);
        bankMethodLayout.setOnClickListener(clickListener);
        zhifubaoMethodLayout.setOnClickListener(clickListener);
    }

    /**
     * The check icons select an existing account as the default. The whole rows open the edit
     * screen for that type.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            switch (v.getId()) {
                case R.id.bank_method_rly:
                    openBankSetting();
                    break;
                case R.id.bank_checked_iv:
                    selectBank();
                    break;
                case R.id.zhifubao_method_rly:
                    openZhifubaoSetting();
                    break;
                case R.id.zhifubao_checked_iv:
                    selectZhifubao();
                    break;
            }

        }
    };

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
     * When no bank number is stored there is nothing to select, so the user is sent to bank setup
     * (type 2) instead.
     */
    final void selectBank() {
        if (TextUtils.isEmpty(CashAccountStore.getBankAccount())) {
            openSettingActivity(2);
            return;
        }
        CashAccountStore.setDefaultType(2);
        // Result 301 means bank and 302 means zhifubao, so the caller can tell which account
        // became the default.
        setResult(301);
        goBack();
    }

    final void selectZhifubao() {
        if (TextUtils.isEmpty(CashAccountStore.getZhifubaoAccount())) {
            openSettingActivity(1);
            return;
        }
        CashAccountStore.setDefaultType(1);
        setResult(302);
        goBack();
    }

    final void openBankSetting() {
        openSettingActivity(2);
    }

    final void openZhifubaoSetting() {
        openSettingActivity(1);
    }

    /**
     * The type is sent as a string because ToCashAccountSettingActivity reads it with
     * getStringExtra and parseInt. Closing this screen means it is rebuilt from the store the next
     * time it is opened.
     */
    private void openSettingActivity(int accountType) {
        IntentUtil.startActivity(this, ToCashAccountSettingActivity.class,
                new BasicNameValuePair[]{new BasicNameValuePair("to_cash_type", accountType + "")});
        finish();
    }

    private void initData() {
        loadAccounts();
    }

    /**
     * The server is queried only when the store has no account. Once an account is cached, later
     * visits show the stored data without a request.
     */
    private void loadAccounts() {
        if (CashAccountStore.hasAccount()) {
            showCachedAccounts();
        } else {
            fetchAccounts();
        }
    }
    private void fetchAccounts() {
        // Without a network, the notice is shown and the rows keep their layout defaults.
        if(!NetworkUtils.isNetworkAvailable(context)) {
            showNoNetwork();
            return;
        }
        Map<String, String> ps = new HashMap<>();
        final String openid = UserInfo.getOpenId();
        ps.put("openid", openid);

        Callback<ToCashAccountEntity> callback = new Callback<ToCashAccountEntity>() {
            public void onAccountsLoaded(ToCashAccountEntity toCashAccountEntity, Response response) {
                if (isFinishing())
                    return;
                // The fetch time is recorded on both success and failure.
                CashAccountStore.setCashAccountTime(System.currentTimeMillis());
                handleAccountList(toCashAccountEntity);
            }

            @Override
            public void failure(RetrofitError error) {
                if (isFinishing())
                    return;
                AppLog.debug(TAG, "getWdAccountList fail");
                CashAccountStore.setCashAccountTime(System.currentTimeMillis());
                // A failed request wipes the cached accounts.
                CashAccountStore.clearAccounts();
            }

            @Override
            public void success(ToCashAccountEntity toCashAccountEntity, Response response) {
                onAccountsLoaded(toCashAccountEntity, response);
            }
        };
        apiService.listWithdrawAccount(RequestParams.buildRequestParams(this, ps),callback);
    }
    /**
     * The server must report success and return a non-empty list; otherwise every cached account
     * is cleared. Each item's default flag is applied before the item is drawn, so the check icons
     * follow the flags in list order. For example, a default zhifubao item followed by a
     * non-default bank item leaves zhifubao checked. Items of other types can only change the
     * default type.
     */
    private void handleAccountList(ToCashAccountEntity result) {
        if (result != null && result.succeed()) {
            if(result.items != null && result.items.size() > 0) {
                AppLog.debug(TAG, "getWdAccountList success size : " + result.items.size());
                for (CashAccount account : result.items) {
                    if (account.isDefault == 1) {
                        CashAccountStore.setDefaultType(account.wdAccountType);
                    }
                    if (account.wdAccountType == 1) {
                        CashAccountStore.saveZhifubaoAccount(account);
                        showZhifubaoAccount();
                    }
                    if (account.wdAccountType == 2) {
                        CashAccountStore.saveBankAccount(account);
                        showBankAccount();
                    }
                }
            } else {
                CashAccountStore.clearAccounts();
            }
        } else {
            CashAccountStore.clearAccounts();
        }
    }
    /**
     * Each cached account is shown only if its account id is stored, not just its number.
     */
    private void showCachedAccounts() {
        if(!TextUtils.isEmpty(CashAccountStore.getZhifubaoAccountId())) {
            showZhifubaoAccount();
        }
        if(!TextUtils.isEmpty(CashAccountStore.getBankAccountId())) {
            showBankAccount();
        }
    }
    /**
     * The check icons change only when this account is the default. Otherwise they keep their
     * current state.
     */
    private void showZhifubaoAccount() {
        //show zhifubao
        if (CashAccountStore.getDefaultType() == 1) {
            zhifubaoCheckedImage.setImageResource(R.mipmap.publish_is_check);
            bankCheckedImage.setImageResource(R.mipmap.publish_un_check);
        }
        zhifubaoImage.setImageResource(R.mipmap.taobao_icon);
        zhifubaoAccountText.setVisibility(View.VISIBLE);
        zhifubaoAccountText.setText(CashAccountStore.getZhifubaoAccount());
    }
    private void showBankAccount() {
        if(CashAccountStore.getDefaultType() == 2) {
            zhifubaoCheckedImage.setImageResource(R.mipmap.publish_un_check);
            bankCheckedImage.setImageResource(R.mipmap.publish_is_check);
        }
        String bankName = CashAccountStore.getBankName();
        // The bank icon is looked up from the stored bank name.
        bankCardImage.setImageResource(AppUtils.getBankIcon(bankName));
        bankNameText.setText(bankName);
        bankAccountText.setVisibility(View.VISIBLE);
        // The number is displayed as formatted by AppUtils.formatCardTail, not as stored.
        bankAccountText.setText(AppUtils.formatCardTail(CashAccountStore.getBankAccount(), this));
    }
}
