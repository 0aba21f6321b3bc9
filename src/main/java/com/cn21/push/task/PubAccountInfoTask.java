package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.MessageCallback;

/**
 * Fetches a pub account's details (getPubAccount.do) and hands the json to the callback.
 */
public class PubAccountInfoTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final long pubId;
	private final String appSecret;
	private final MessageCallback callback;

	public PubAccountInfoTask(Context context, long appId, long pubId, String appSecret, MessageCallback callback) {
		this.context = context;
		this.appId = appId;
		this.pubId = pubId;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetAccessor.getPubAccount2(context, appId, pubId, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
