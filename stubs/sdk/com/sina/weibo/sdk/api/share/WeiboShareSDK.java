// Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): only the member this app
// calls. The share API records each request in lastRequest and answers as a Weibo user who sent
// it would: the listener's onComplete gets a fresh token. A test may set nextError (the share
// fails with it) or nextCancel (the user backs out) for the next request. A response the Weibo
// client sends back comes as an intent carrying _weibo_resp_errcode, read by handleWeiboResponse.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public final class WeiboShareSDK {
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";

    public static volatile SendMultiMessageToWeiboRequest lastRequest;
    public static volatile String nextError;
    public static volatile boolean nextCancel;

    private WeiboShareSDK() {
    }

    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request,
                    AuthInfo authInfo, String token, WeiboAuthListener listener) {
                lastRequest = request;
                String error = nextError;
                boolean cancel = nextCancel;
                nextError = null;
                nextCancel = false;
                if (error != null) {
                    listener.onWeiboException(new WeiboException(error));
                } else if (cancel) {
                    listener.onCancel();
                } else {
                    Bundle values = new Bundle();
                    values.putString("uid", "1" + (Math.abs(String.valueOf(authInfo.getAppKey()).hashCode()) % 1000000000L));
                    values.putString("access_token", token == null || token.isEmpty() ? "2.00share" : token);
                    values.putString("expires_in", "157679999");
                    listener.onComplete(values);
                }
                return true;
            }

            @Override
            public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
                if (intent == null || !intent.hasExtra(EXTRA_ERRCODE)) {
                    return false;
                }
                BaseResponse response = new BaseResponse();
                response.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
                handler.onResponse(response);
                return true;
            }
        };
    }
}
