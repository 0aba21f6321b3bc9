/*
 * Mirrors WebView load progress in WebActivity's progress bar, setting the value below 100 and
 * hiding the bar at 100.
 */
package com.cn21.android.news.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WebProgressClient extends WebChromeClient {
	final WebActivity activity;

    public WebProgressClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress < 100) {
			activity.progressBar.setProgress(newProgress);
		} else {
			activity.progressBar.setVisibility(View.GONE);
		}
	}

}
