package com.cn21.android.news.util;

import com.cn21.android.news.material.event.LoginEvent;

/**
 * Receives the user's profile from ThirdPartyLogin.refreshUserInfo, as a LoginEvent of type 4.
 */
public interface UserInfoCallback {
    void onUserInfoLoaded(LoginEvent event);
}
