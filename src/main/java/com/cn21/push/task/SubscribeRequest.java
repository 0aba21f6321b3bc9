package com.cn21.push.task;

import android.content.Context;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.entity.BaseResult;
import com.cn21.push.util.OpenIdCache;
import com.cn21.push.util.PrefStore;

/**
 * Binds the user's business info to a subscription's openId (bind/accountInfo.do) and keeps the
 * outcome as the openId's bind state.
 */
public class SubscribeRequest {

	static final String PREF_NAME = "cn21_push_prefernce_bind";

	/**
	 * @param extraInfo the user's business info, sent as the mobile
	 * @param locUpdDt  sent as the userId; -1 leaves it out
	 * @return the server's json, or null when the request fails
	 */
	public String bindExtraInfo(Context context, long appId, String extraInfo, long locUpdDt,
			String openId, long timestamp, String appSecret) {
		String json = NetAccessor.bindAccountInfo2(context, appId, extraInfo, locUpdDt, openId,
				timestamp, appSecret);
		BaseResult result = OpenIdCache.parseResult(json);
		String state = (result != null && result.errorCode == 0) ? "success" : "fail";
		// Four comma-separated fields: outcome, business info, userId, time.
		new PrefStore(context, PREF_NAME).putString("KEY_BIND_STATE_" + openId,
				state + "," + extraInfo + "," + locUpdDt + "," + timestamp);
		return json;
	}

	/**
	 * @return the bind state saved by bindExtraInfo for the openId, or null when it was never bound
	 */
	public String getBindState(Context context, String openId) {
		return new PrefStore(context, PREF_NAME).getString("KEY_BIND_STATE_" + openId, null);
	}
}
