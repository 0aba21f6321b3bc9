package cn.com.chinatelecom.account.lib.ct;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.chinatelecom.account.lib.apk.SuiteAuthParams;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AuthWebView extends WebView {
	String loginPageUrl = "http://account.example/wap/login.do";
	String centrePageUrl = "http://account.example/wap/centre.do";
	private final String accessTokenUrl = "https://open.account.example/api/oauth2/accessSuitToken.do";
	String authUrl;
	String callbackPrefix;
	SuiteAuthParams authInfo;
	LoginListener listener;
	Context context = null;
	public boolean downloadingApk = false;

	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private WebViewClient client = new AuthWebViewClient(this);;

	public static Bundle parseCallbackUrl(String url) {
		Uri uri = Uri.parse(url);

		Bundle bundle = parseQuery(uri.getEncodedQuery());

		bundle.putAll(parseQuery(uri.getFragment()));

		return bundle;
	}

	public static Bundle parseQuery(String query) {
		Bundle bundle = new Bundle();

		if (query != null) {
			String[] params = query.split("&");

			for (String param : params) {
				String[] pair = param.split("=", -1);
				if (2 == pair.length) {
					bundle.putString(pair[0], pair[1]);
				}
				// 值中含有“=”时取第一个“=”之后的全部内容
				if (2 < pair.length) {
					bundle.putString(pair[0], param.substring(pair[0].length() + 1));
				}
			}
		}

		return bundle;
	}

	public AuthWebView(Context context) {
		super(context);
		this.context = context;
		initialize();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView() {
		this.getSettings().setJavaScriptEnabled(true);
		this.setWebViewClient(client);
	}

	protected void initialize() {
		this.setupWebView();
	}

	protected void notifyResult(Bundle values) {
		if (listener != null) {
			listener.onLoginResult(values);
		}
	}

	public void setAuthInfo(SuiteAuthParams authInfo) {
		this.authInfo = authInfo;
	}

	public void setListener(LoginListener listener) {
		this.listener = listener;
	}

	public void setCallbackPrefix(String callbackPrefix) {
		this.callbackPrefix = callbackPrefix;
	}

	protected void notifyNetworkError() {
		if (listener != null) {
			listener.onNetworkError();
		}
	}

	public void openUrl(String url) {
		loadUrl(url);
	}

	public void buildAuthUrl() {
		String clientId = authInfo.clientId;
		String timeStamp = timeFormat.format(Calendar.getInstance().getTime());
		authInfo.timeStamp = timeStamp;
		authInfo.generateSign();
		authUrl = accessTokenUrl + "?clientId=" + clientId + "&timeStamp=" + timeStamp + "&sign=" + authInfo.sign;
	}

}
