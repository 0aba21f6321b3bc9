// Stand-in for the WeChat open SDK's WXAPIFactory (not served by any registry): only the member
// this app calls. The API answers as an installed WeChat that took the request would: requests
// are recorded in lastRequest and accepted. A test may set installed to false to play a phone
// without WeChat. No WeChat activity is ever started, so an auth
// request gets no later WXEntryActivity call. handleIntent reads an auth answer from the extras
// WeChat puts on the intent it opens WXEntryActivity with (_wxapi_command_type 1,
// _wxapi_baseresp_errcode, _wxapi_sendauth_resp_token, _wxapi_sendauth_resp_state).
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    public static volatile BaseReq lastRequest;
    public static volatile boolean installed = true;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return installed;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 1) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
