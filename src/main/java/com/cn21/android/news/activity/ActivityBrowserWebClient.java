/*
 * Keeps link navigation inside the same WebView. shouldOverrideUrlLoading loads each URL into the
 * view itself and returns true, so the platform does not hand the link to another app.
 */
package com.cn21.android.news.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ActivityBrowserWebClient extends WebViewClient {
    final BrowserActivity activity;

    public ActivityBrowserWebClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
