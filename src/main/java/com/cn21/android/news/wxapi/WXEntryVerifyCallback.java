/*
 * Handles the result of a WeChat account verification. On failure it reports a login failure. On
 * success it saves the WeChat token and open id in the "WEIXIN" preferences and records the phone
 * number, the bind flag and the user id in UserInfo. It then asks ThirdPartyLogin to fetch the
 * WeChat user profile for the activity.
 */
package com.cn21.android.news.wxapi;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.apk.WeChatVerifyResult;

import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.util.WeChatVerifyCallback;

class WXEntryVerifyCallback implements WeChatVerifyCallback {
	final WXEntryActivity activity;

	WXEntryVerifyCallback(WXEntryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure() {
		ThirdPartyLogin.postLoginFailure();
	}

	@Override
	public void onSuccess(WeChatVerifyResult result) {

        SharedPreferences sp = activity.getSharedPreferences("WEIXIN", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("access_token", result.weChatToken);
		editor.putString("openid", result.weChatOpenId);
		editor.commit();
		// A null or empty mobile clears the bind flag and leaves any earlier stored phone number
		// unchanged.
		if (!TextUtils.isEmpty(result.mobile)) {
			UserInfo.setPhoneNum(result.mobile);
			UserInfo.setBindTianyi(true);
		} else {
			UserInfo.setBindTianyi(false);
		}
		AppLog.info("TAG", " " + result.mobile);
		UserInfo.setTianyiUserId(result.userId);

		ThirdPartyLogin.fetchWeixinUserInfo(activity);
	}

}
