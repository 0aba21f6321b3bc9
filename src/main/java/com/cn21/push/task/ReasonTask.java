package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.ErrorCallback;

/**
 * Fetches the list of report reasons (report/getReason.do) and hands the json to the callback.
 */
public class ReasonTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final String appSecret;
	private final ErrorCallback callback;

	public ReasonTask(Context context, long appId, String appSecret, ErrorCallback callback) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetAccessor.getReason2(context, appId, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
