package com.cn21.android.news.util;

/**
 * Outcome of starting a third-party login in ThirdPartyLogin.
 */
public interface LoginCallback {

    void onAuthorized();

    void onLoggedOut();

    void onError();

    /**
     * Also used when the platform's app is not installed.
     */
    void onCancelled();
}
