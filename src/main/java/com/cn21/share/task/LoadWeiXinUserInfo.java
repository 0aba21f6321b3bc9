package com.cn21.share.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.share.factory.Constants;
import com.cn21.share.factory.IResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets WeChat's access token from url (an authorization_code or refresh_token request built by
 * ShareToWeixin.getUserInfo), stores access_token, refreshtoken and openid in the "WEIXIN"
 * preferences, then loads the user with it as LoadWeiXinUserInfoViaToken does. When no token
 * comes back, the token answer itself is reported (GETUSER_FAILED with its errmsg).
 */
public class LoadWeiXinUserInfo extends LoadWeiXinUserInfoViaToken {

	private final String mUrl;

	public LoadWeiXinUserInfo(Context context, String url, IResponseListener listener) {
		super(context, listener);
		mUrl = url;
	}

	@Override
	protected String doInBackground(Object... params) {
		String result = get(mUrl);
		if (TextUtils.isEmpty(result)) {
			return result;
		}
		try {
			JSONObject json = JSONObjectInstrumentation.init(result);
			if (!json.has("access_token")) {
				return result;
			}
			SharedPreferences.Editor editor = mContext.getSharedPreferences(Constants.WEIXIN,
					Context.MODE_PRIVATE).edit();
			editor.putString("access_token", json.getString("access_token"));
			editor.putString("refreshtoken", json.optString("refresh_token"));
			editor.putString("openid", json.optString("openid"));
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return super.doInBackground(params);
	}
}
