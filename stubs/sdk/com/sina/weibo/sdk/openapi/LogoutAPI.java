// Stand-in for the Weibo SDK's LogoutAPI (not served by any registry): only the members this app
// calls. logout answers as the server does after a successful logout.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class LogoutAPI {
    public LogoutAPI(Context context, String appKey, Oauth2AccessToken token) {
    }

    public void logout(RequestListener listener) {
        listener.onComplete("{\"result\":\"true\"}");
    }
}
