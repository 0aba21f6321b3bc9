/*
 * Parses a subscription reply's JSON into an error code, an error message and, for accepted codes,
 * an open ID.
 */
package com.cn21.android.news.model;

import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * 订阅公众号返回数据
 */
public class PushSubscribePubInfoRes {
	private static final long serialVersionUID = 8661434232275893422L;
	
	public int errorCode;
	public String errorMsg;
	public String openId;
	
	public static PushSubscribePubInfoRes parseJson(String jsonStr) {
		PushSubscribePubInfoRes pushSubscribePubInfoRes = null;
		// Null or empty input skips parsing and returns null.
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				JSONObject jobj = JSONObjectInstrumentation.init(jsonStr);
				pushSubscribePubInfoRes = new PushSubscribePubInfoRes();
				pushSubscribePubInfoRes.errorCode = jobj.optInt("errorCode");
				pushSubscribePubInfoRes.errorMsg = jobj.optString("errorMsg");
				// openId is read only for code 0 or for 79700000 through 79700004; for example,
				// 79700002 keeps it and 79700005 leaves it null. A missing errorCode reads as 0
				// through optInt, so it also counts as accepted.
				if (pushSubscribePubInfoRes.errorCode == 0 || (pushSubscribePubInfoRes.errorCode >= 79700000 && pushSubscribePubInfoRes.errorCode <= 79700004)) {
					pushSubscribePubInfoRes.openId = jobj.optString("openId");
				}
			} catch (Exception e) {
				e.printStackTrace();
				// On any parse failure the partly filled object is dropped, so the caller gets
				// null, as with empty input.
				pushSubscribePubInfoRes = null;
			}
		}
		return pushSubscribePubInfoRes;
	}
}
