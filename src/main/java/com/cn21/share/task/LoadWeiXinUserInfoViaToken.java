package com.cn21.share.task;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cloudapm.agent.android.instrumentation.HttpInstrumentation;
import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;
import com.cn21.share.factory.Constants;
import com.cn21.share.factory.IResponseListener;
import com.cn21.share.factory.ShareToWeixin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;

/**
 * Loads the WeChat user with the access_token and openid stored in the "WEIXIN" preferences. The
 * listener gets GETUSER_SUCCESS with WeChat's user JSON (openid, nickname, headimgurl, unionid,
 * ...), or GETUSER_FAILED with WeChat's errmsg, empty when the request itself failed.
 */
public class LoadWeiXinUserInfoViaToken extends AsyncTask<Object, Void, String> {

	private static final int TIMEOUT = 15000;

	final Context mContext;
	final IResponseListener mResponseListener;

	public LoadWeiXinUserInfoViaToken(Context context, IResponseListener listener) {
		mContext = context;
		mResponseListener = listener;
	}

	@Override
	protected String doInBackground(Object... params) {
		SharedPreferences preferences = mContext.getSharedPreferences(Constants.WEIXIN, Context.MODE_PRIVATE);
		LinkedHashMap<String, String> param = new LinkedHashMap<String, String>();
		param.put("access_token", preferences.getString("access_token", ""));
		param.put("openid", preferences.getString("openid", ""));
		return get(Constants.WEIXIN_USERINFO_URL + ShareToWeixin.getUrl(param));
	}

	@Override
	protected void onPostExecute(String result) {
		String msg = "";
		if (!TextUtils.isEmpty(result)) {
			try {
				JSONObject json = JSONObjectInstrumentation.init(result);
				if (!json.has("errcode")) {
					mResponseListener.onResult(Constants.GETUSER_SUCCESS, result);
					return;
				}
				msg = json.optString("errmsg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		mResponseListener.onResult(Constants.GETUSER_FAILED, msg);
	}

	/**
	 * Body of a GET on url, null when it can't be had.
	 */
	static String get(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(url).openConnection());
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
