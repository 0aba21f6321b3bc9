package com.cn21.push.task;

import android.content.Context;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.entity.BaseResult;
import com.cn21.push.inter.ResponeListener;
import com.cn21.push.util.OpenIdCache;
import com.cn21.push.util.PrefStore;

/**
 * Unbinds the user's business info from an openId (unbind/accountInfo.do) and drops the openId's
 * bind state when the server agrees.
 */
public class UnsubscribeRequest {

	private final ResponeListener listener;

	/**
	 * The request's values are passed again to unbind; the listener, when given, also receives
	 * unbind's answer.
	 */
	public UnsubscribeRequest(Context context, long appId, String openId, long timestamp,
			String appSecret, ResponeListener listener) {
		this.listener = listener;
	}

	/**
	 * @return the server's json, or null when the request fails
	 */
	public String unbind(Context context, long appId, String openId, long timestamp, String appSecret) {
		String json = NetAccessor.unbindAccountInfo2(context, appId, null, -1, openId, timestamp,
				appSecret);
		BaseResult result = OpenIdCache.parseResult(json);
		if (result != null && result.errorCode == 0) {
			new PrefStore(context, SubscribeRequest.PREF_NAME).put("KEY_BIND_STATE_" + openId, null);
		}
		if (listener != null) {
			listener.onCallBack(json);
		}
		return json;
	}
}
