package com.cn21.push.util;

import android.content.Context;
import android.text.TextUtils;

import com.cn21.push.entity.BaseResult;

import org.json.JSONObject;

/**
 * Keeps the subscription state per resource id: the openId the server gave, or the subscribed
 * pub ids followed by it (see PushServiceManager.subscribePub), with the time it was saved.
 */
public class OpenIdCache {

	private static final String PREF_NAME = "cn21_push_prefernce_openid";

	/**
	 * @return the saved entry, or null when there is none or it is older than expires ms
	 */
	public static String getOpenId(Context context, long id, int expires) {
		PrefStore store = new PrefStore(context, PREF_NAME);
		String entry = store.getString("KEY_OPENID_" + id, null);
		long savedTime = store.getLong("KEY_OPENID_TIME_" + id, 0);
		if (TextUtils.isEmpty(entry) || System.currentTimeMillis() - savedTime > expires) {
			return null;
		}
		return entry;
	}

	public static void saveOpenId(Context context, long id, String entry) {
		PrefStore store = new PrefStore(context, PREF_NAME);
		store.putString("KEY_OPENID_" + id, entry);
		store.putLong("KEY_OPENID_TIME_" + id, System.currentTimeMillis());
	}

	/**
	 * The answer given for a cached subscription: the openId as json.
	 */
	public static String getCacheInfo(String openId) {
		try {
			JSONObject jo = new JSONObject();
			jo.put("openId", openId);
			return jo.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the errorCode of a server answer, or null when it is not json
	 */
	public static BaseResult parseResult(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			BaseResult result = new BaseResult();
			result.errorCode = new JSONObject(json).optInt("errorCode");
			return result;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The answer given when the cache shows nothing subscribed to unsubscribe.
	 */
	public static String buildNotSubscribedJson() {
		return "{\"errorCode\":\"" + 15003 + "\",\"errorMsg\":\"" + ErrorMessages.getMessage(15003) + "\"}";
	}
}
