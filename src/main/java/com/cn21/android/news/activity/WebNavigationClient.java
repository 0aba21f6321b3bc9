/*
 * Sends every link clicked in WebActivity's WebView out as an ACTION_VIEW intent instead of
 * loading it in place. Returning true stops the WebView from navigating itself.
 */
package com.cn21.android.news.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cn21.android.news.util.ToastUtil;

final class WebNavigationClient extends WebViewClient {
	final WebActivity activity;

	public WebNavigationClient(WebActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);

	}

	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW);  
	    intent.setData(Uri.parse(url));
	    try {
	    	activity.startActivity(intent);
	    } catch (Exception e) {
	    	ToastUtil.showToast(activity, "无法打开该地址");
	    	e.printStackTrace();
	    }
	    
	    return true;  
	}
}
