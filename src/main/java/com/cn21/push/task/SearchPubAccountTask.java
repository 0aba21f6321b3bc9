package com.cn21.push.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.callback.MessageCallback;

/**
 * Searches pub accounts by keyword (searchPubAccount.do) and hands the json to the callback.
 */
public class SearchPubAccountTask extends AsyncTask<Void, Void, String> {

	private final Context context;
	private final long appId;
	private final String keyword;
	private final String appSecret;
	private final MessageCallback callback;

	public SearchPubAccountTask(Context context, long appId, String keyword, String appSecret, MessageCallback callback) {
		this.context = context;
		this.appId = appId;
		this.keyword = keyword;
		this.appSecret = appSecret;
		this.callback = callback;
	}

	@Override
	protected String doInBackground(Void... params) {
		return NetAccessor.searchPubAccount2(context, appId, keyword, appSecret);
	}

	@Override
	protected void onPostExecute(String result) {
		if (callback != null) {
			callback.onMessage(result);
		}
	}
}
