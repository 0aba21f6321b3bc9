package com.cn21.android.news.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the load progress of the content view. Only the URL page has a progress bar; the article
 * page loads its content from the local template.
 */
class ArticleChromeClient extends WebChromeClient {
    private final ProgressBar progressBar;

    ArticleChromeClient(ArticleDetailActivity activity) {
        progressBar = null;
    }

    /**
     * The progress bar must be bound before the client is made.
     */
    ArticleChromeClient(ArticleDetailUrlActivity activity) {
        progressBar = activity.progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
