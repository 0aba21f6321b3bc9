package com.cn21.android.news.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cn21.android.news.util.AccountTasks;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.share.factory.Constants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat opens this screen with its answer. An approved login's authorisation code goes to the
 * telecom account service (AccountTasks.verifyWeChatAccount), whose answer WXEntryVerifyCallback
 * stores before the WeChat user is loaded; a refused or cancelled login posts the login failure.
 * The screen closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Constants.WEIXIN_APP_ID, false);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                AccountTasks.verifyWeChatAccount(this, ((SendAuth.Resp) resp).code, new WXEntryVerifyCallback(this));
            } else {
                ThirdPartyLogin.postLoginFailure();
            }
        }
        finish();
    }
}
