package com.cn21.android.news.activity;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * Reached by the article template's script as "WebViewlistner". Once the page has loaded, the
 * script asks for the pictures, which replace the placeholders one by one (ImageLoadCallback).
 */
class WebJsBridge {
    final ArticleDetailActivity activity;

    WebJsBridge(ArticleDetailActivity activity, Context context) {
        this.activity = activity;
    }

    /**
     * Called on the WebView's script thread; the loading starts on the main thread.
     */
    @JavascriptInterface
    public void loadImages() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.article != null) {
                    activity.preloadImages(activity.article.picList);
                }
            }
        });
    }
}
