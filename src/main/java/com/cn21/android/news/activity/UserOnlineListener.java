package com.cn21.android.news.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;

/**
 * Reached by the scripts of a URL article's page as "WebViewlistner": the page asks who is
 * logged in, and may ask for a login. After the login the article is loaded again
 * (BaseActivity2.onActivityResult).
 */
class UserOnlineListener {
    final ArticleDetailUrlActivity activity;

    UserOnlineListener(ArticleDetailUrlActivity activity, Context context) {
        this.activity = activity;
    }

    /**
     * The openid of the logged-in user, or "" while logged out.
     */
    @JavascriptInterface
    public String getOpenId() {
        return ThirdPartyLogin.isLoggedIn() ? UserInfo.getOpenId() : "";
    }

    @JavascriptInterface
    public void login() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ThirdPartyLogin.startLoginActivityDefault(activity);
            }
        });
    }
}
