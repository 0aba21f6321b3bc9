package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.TokenCallback;

/**
 * Reports the account to a pub account (report/reportAccount.do) and hands the json to the callback.
 */
public class ReportAccountTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final long pubId;
	private final String openId;
	private final String accessToken;
	private final long expiresAt;
	private final String appSecret;
	private final TokenCallback callback;

	public ReportAccountTask(Context context, long appId, long pubId, String openId, String accessToken, long expiresAt, String appSecret, TokenCallback callback) {
		this.context = context;
		this.appId = appId;
		this.pubId = pubId;
		this.openId = openId;
		this.accessToken = accessToken;
		this.expiresAt = expiresAt;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetAccessor.reportAccount2(context, appId, pubId, openId, accessToken, expiresAt, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
