package com.cn21.push;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.push.inter.ResponeListener;

import java.util.List;

/**
 * Runs the synchronous subscribePub off the main thread and hands its json to the listener.
 */
class SubscribePubTask extends AsyncTask<Void, Void, String> {

	final PushServiceManager manager;
	private final Context context;
	private final long fldId;
	private final List pubAccounts;
	private final String extraInfo;
	private final long locUpdDt;
	private final ResponeListener listener;

	SubscribePubTask(PushServiceManager manager, Context context, long fldId, List pubAccounts,
			String extraInfo, long locUpdDt, ResponeListener listener) {
		this.manager = manager;
		this.context = context;
		this.fldId = fldId;
		this.pubAccounts = pubAccounts;
		this.extraInfo = extraInfo;
		this.locUpdDt = locUpdDt;
		this.listener = listener;
	}

	@Override
	protected String doInBackground(Void... params) {
		return manager.subscribePub(context, fldId, pubAccounts, extraInfo, locUpdDt);
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener != null) {
			listener.onCallBack(result);
		}
	}
}
