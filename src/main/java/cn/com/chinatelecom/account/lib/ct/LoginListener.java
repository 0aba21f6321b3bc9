package cn.com.chinatelecom.account.lib.ct;

import android.os.Bundle;

/**
 * What AuthWebView reports while the login page runs: page loads, the callback's values, and a
 * page that failed to load.
 */
public interface LoginListener {
    void onLoadStart(String url);

    void onLoadEnd(String url);

    void onLoginResult(Bundle values);

    void onNetworkError();
}
