/*
 * AccountTasks calls onFailure when offline, otherwise onSuccess with a possibly-null result.
 */
package com.cn21.android.news.util;

import cn.com.chinatelecom.account.lib.apk.QQVerifyResult;

public interface QQVerifyCallback {

	void onSuccess(QQVerifyResult qqVerifyResult);

	void onFailure();
	
}
