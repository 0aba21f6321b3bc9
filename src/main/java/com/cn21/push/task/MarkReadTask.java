package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.EventCallback;

/**
 * Marks messages read (markReadMsg.do; msgId may hold several ids joined by ",") and hands the json to the callback.
 */
public class MarkReadTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final String msgId;
	private final String appSecret;
	private final EventCallback callback;

	public MarkReadTask(Context context, long appId, String msgId, String appSecret, EventCallback callback) {
		this.context = context;
		this.appId = appId;
		this.msgId = msgId;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		// Without a device id no request is made and null is handed on.
		String openId = NetAccessor.fetchDeviceId(context, appId, appSecret);
		if (TextUtils.isEmpty(openId)) {
			return null;
		}
		return NetAccessor.markReadMsg2(context, appId, msgId, openId, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
