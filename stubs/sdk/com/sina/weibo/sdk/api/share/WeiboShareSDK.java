// Stand-in for the Weibo SDK's WeiboShareSDK (not served by any registry): only the member this app
// calls. The share API records each request in lastRequest and accepts it, as an installed Weibo
// client would; the share outcome would come back later through IWeiboHandler.Response.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public final class WeiboShareSDK {
    public static volatile SendMultiMessageToWeiboRequest lastRequest;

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
                return true;
            }
        };
    }
}
