/*
 * Chrome client installed by AdWebView; its JavaScript alert and geolocation prompt handlers only
 * defer to WebChromeClient's default behavior.
 */
package com.cyrovio.ads.view;

import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AdWebChromeClient extends WebChromeClient {
    private AdWebView owner;

    AdWebChromeClient(AdWebView owner) {
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // The default returns false, so WebView shows its own alert dialog.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

}
