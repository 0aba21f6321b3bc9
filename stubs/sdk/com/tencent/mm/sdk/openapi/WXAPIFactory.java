// Stand-in for the WeChat open SDK's WXAPIFactory (not served by any registry): only the member
// this app calls. The API answers as an installed WeChat that took the request would: requests
// are recorded in lastRequest and accepted. No WeChat activity is ever started, so an auth
// request gets no later WXEntryActivity call.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class WXAPIFactory {
    public static volatile BaseReq lastRequest;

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
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                lastRequest = req;
                return true;
            }
        };
    }
}
