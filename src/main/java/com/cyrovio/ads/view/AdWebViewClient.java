/*
 * Watches page loads for AdWebView and forwards the outcome to the owner's clickListener.
 * onReceivedError clears owner.loaded and reports the error; onPageFinished reports onAdSuccess
 * only while loaded is still set.
 */
package com.cyrovio.ads.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrovio.ads.log.FileLogger;

final class AdWebViewClient extends WebViewClient {
    private AdWebView owner;
    AdWebViewClient(AdWebView owner) {
        super();
        this.owner = owner;
        }
        /**
         * Returning true keeps the WebView on the current page for every link the material
         * follows, and this method does not open the URL anywhere else.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
        }

@Override
public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        }

/**
 * Reports onAdSuccess after a load only if no error has cleared owner.loaded.
 */
@Override
public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The listener is read at callback time, so a listener set after loadHtml still receives
        // the result.
        if (owner.clickListener != null) {
        if (owner.loaded) {
            owner.clickListener.onAdSuccess();
            }
            }
        }

@Override
public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("");

        FileLogger.log("Ad material load error:" + description);
        // Cleared so that a finish callback following this error does not also report
        // onAdSuccess.
        owner.loaded = false;
        if (owner.clickListener != null) {
        owner.clickListener.onRequestError(errorCode, description);
        }
        }
        }
