// Stand-in for the Weibo SDK's IWeiboShareAPI (not served by any registry): only the members this app calls.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public interface IWeiboShareAPI {
    boolean registerApp();

    boolean sendRequest(Activity activity, SendMultiMessageToWeiboRequest request, AuthInfo authInfo,
            String token, WeiboAuthListener listener);

    /** Hands the response the Weibo client sent back in intent to handler; false if it holds none. */
    boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler);
}
