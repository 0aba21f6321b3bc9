// Stand-in for the Weibo SDK's SsoHandler (not served by any registry): only the members this app
// calls. authorize answers as a Weibo user who approved the login would: onComplete gets
// access_token, uid and expires_in built from the app key.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {
    private final AuthInfo authInfo;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
        this.authInfo = authInfo;
    }

    public void authorize(WeiboAuthListener listener) {
        int h = String.valueOf(authInfo.getAppKey()).hashCode() & 0x7fffffff;
        Bundle values = new Bundle();
        values.putString("uid", String.valueOf(1000000000L + h % 1000000000L));
        values.putString("access_token", "2.00" + Integer.toHexString(h) + "wb");
        values.putString("expires_in", "157679999");
        listener.onComplete(values);
    }

    /**
     * The Weibo app's activity result. authorize has already answered, so nothing is pending.
     */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}
