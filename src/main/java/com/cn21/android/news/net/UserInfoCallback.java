/*
 * Receives a user-info query's outcome: the result on success, nothing on failure.
 */
package com.cn21.android.news.net;

import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;

public interface UserInfoCallback {

    void onQuerySucceeded(QueryUserInfoResult userInfo);

    void onQueryFailed();
}
