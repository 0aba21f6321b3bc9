/*
 * AccountTasks calls onFailure when offline, otherwise onSuccess with a possibly-null result.
 */
package com.cn21.android.news.util;

import cn.com.chinatelecom.account.lib.apk.WeChatVerifyResult;

public interface WeChatVerifyCallback {

	void onSuccess(WeChatVerifyResult weChatVerifyResult);

	void onFailure();
	
}
