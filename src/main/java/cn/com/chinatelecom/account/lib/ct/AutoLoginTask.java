package cn.com.chinatelecom.account.lib.ct;

import cn.com.chinatelecom.account.lib.apk.AuthResult;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

class AutoLoginTask implements Runnable {
    final WebViewJsBridge activity;

    AutoLoginTask(WebViewJsBridge activity) {
	this.activity = activity;
    }

    @Override
    public void run() {
	Authorizer au = Authorizer.getInstance(activity.activity);
	if (au != null) {
	    AuthResult authResult = au.eSurfingLogin(1, 1, null);
	    if (authResult != null && authResult.result == 0) {
		activity.activity.accessToken = authResult.accessToken;
		activity.activity.loadPage(activity.activity.url, au.buildTokenParams(activity.activity.accessToken));
		activity.activity.handler.sendEmptyMessage(101);
		JSONObject obj = authResult.toJSONObject(7000, "登录后用户信息返回");
		activity.activity.returnResult(!(obj instanceof JSONObject) ? obj.toString() : JSONObjectInstrumentation.toString(obj));
	    }
	}
    }
}
