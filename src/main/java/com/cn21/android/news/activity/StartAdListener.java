/*
 * Reacts to start-screen ad events for StartActivity. A received ad is shown if adScreen exists,
 * and ad clicks and closes adjust the handler's pending message 101.
 */
package com.cn21.android.news.activity;

import android.text.TextUtils;

import com.cyrovio.ads.listener.AdEnterScreenListener;

class StartAdListener implements AdEnterScreenListener {
	final StartActivity activity;

	StartAdListener(StartActivity startActivity) {
		this.activity = startActivity;
	}

	@Override
	public void onReceiveFailed() {
	
	}

	@Override
	public void onReceiveEnterScreenAd() {
		if(activity.adScreen != null){
			activity.adScreen.show();
		}
	}

	@Override
	public void onClickEnterScreenAd() {
	
	}

	@Override
	public void onDisplayEnterScreenAd() {
		
	}

	@Override
	public void onClickEnterScreenAd(int code, String url) {
		// A click with code 1 and a non-empty URL sets adLoaded and cancels message 101, then
		// opens the URL in WebActivity with request code 111.
		if (1 == code && !TextUtils.isEmpty(url)) {
			activity.adLoaded = true;
			activity.handler.removeMessages(101);
			WebActivity.startForResult(activity, "广告", url, 111);
		}
	}

	@Override
	public void onCloseEnterScreenAd() {
		activity.handler.removeMessages(101);
		// Removing message 101 first leaves at most one copy pending. A close reposts it after 100
		// ms unless a click has already set adLoaded.
		if (!activity.adLoaded) {
			activity.handler.sendEmptyMessageDelayed(101, 100L);
		}
	}
	
}
