/*
 * AccountTasks calls onStart, then one of onSuccess, onError or onTimeout, then onFinish; when
 * offline it calls only onNetworkError.
 */
package com.cn21.android.news.util;

import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;

public interface QueryUserInfoCallback {

	void onSuccess(QueryUserInfoResult queryUserInfoResult);

	void onNetworkError();

	void onTimeout();

	void onError();

	void onStart();

	void onFinish();

}
