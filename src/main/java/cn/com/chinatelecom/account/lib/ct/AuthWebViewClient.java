package cn.com.chinatelecom.account.lib.ct;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AuthWebViewClient extends WebViewClient {
    final AuthWebView authWebView;

    AuthWebViewClient(AuthWebView authWebView) {
	super();
	this.authWebView = authWebView;
    }

    private boolean handleUrl(String url) {
	if (url != null) {
	    if (url.startsWith(authWebView.callbackPrefix)) {
		Bundle values = AuthWebView.parseCallbackUrl(url);
		authWebView.notifyResult(values);
		return true;
	    }
	    // 跳到登录页或个人中心时重新发起授权
	    else if (url.startsWith(authWebView.loginPageUrl) || url.startsWith(authWebView.centrePageUrl)) {
		if (authWebView.authInfo != null) {
		    authWebView.buildAuthUrl();
		    authWebView.openUrl(authWebView.authUrl);
		}
	    }
	    return false;
	}

	return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
	super.onPageFinished(view, url);

	if (authWebView.listener != null) {
	    authWebView.listener.onLoadEnd(url);
	}

    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
	if (authWebView.listener != null) {
	    authWebView.listener.onLoadStart(url);
	}

	if (handleUrl(url)) {
	    view.stopLoading();
	}

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	super.onReceivedError(view, errorCode, description, failingUrl);
	authWebView.notifyNetworkError();
    }

    @Override
    public void onReceivedSslError(WebView view,
	    SslErrorHandler handler, SslError error) {
	handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	if (!handleUrl(url)) {
	    if (url.endsWith("apk")) {
		authWebView.downloadingApk = true;
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		authWebView.context.startActivity(intent);
		return true;
	    } else
		return super.shouldOverrideUrlLoading(view, url);
	}

	return true;
    }
}
