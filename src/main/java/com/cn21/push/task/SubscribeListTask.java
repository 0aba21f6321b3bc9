package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.StatusCallback;

/**
 * Fetches the pub accounts this device subscribes to (getSubscribeList.do) and hands the json to the callback.
 */
public class SubscribeListTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final String appSecret;
	private final StatusCallback callback;

	public SubscribeListTask(Context context, long appId, String appSecret, StatusCallback callback) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		// The device id is used as the openId; without one no request is made and null is handed on.
		String openId = NetAccessor.fetchDeviceId(context, appId, appSecret);
		if (TextUtils.isEmpty(openId)) {
			return null;
		}
		return NetAccessor.getSubscribeList2(context, appId, openId, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
