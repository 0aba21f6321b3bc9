package com.cn21.push;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.inter.ResponeListener;

import java.util.List;

/**
 * Runs the synchronous unSubscribePub off the main thread and hands its json to the listener.
 */
class UnsubscribePubTask extends AsyncTask<Void, Void, String> {

	final PushServiceManager manager;
	private final Context context;
	private final long iOpenId;
	private final int userType;
	private final List pubAccounts;
	private final ResponeListener listener;

	UnsubscribePubTask(PushServiceManager manager, Context context, long iOpenId, int userType,
			List pubAccounts, ResponeListener listener) {
		this.manager = manager;
		this.context = context;
		this.iOpenId = iOpenId;
		this.userType = userType;
		this.pubAccounts = pubAccounts;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return manager.unSubscribePub(context, iOpenId, userType, pubAccounts);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onCallBack(result);
		}
	}
}
