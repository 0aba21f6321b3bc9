/*
 * Mirrors a WebView's load progress onto the owning BrowserActivity's progress bar, and hides the
 * bar once loading reaches 100.
 */
package com.cn21.android.news.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ActivityBrowserChromeClient extends WebChromeClient {

    final BrowserActivity activity;

    public ActivityBrowserChromeClient(BrowserActivity activity){
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Values 0 to 99 move the bar. A value of 100 hides it, and nothing here makes it visible
        // again.
        if (newProgress < 100) {
            activity.progressBar.setProgress(newProgress);
        } else {
            activity.progressBar.setVisibility(View.GONE);
        }
    }

}
