package cn.com.chinatelecom.account.lib.ct;

import android.webkit.JavascriptInterface;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class WebViewJsBridge {
    final WebViewActivity activity;

    WebViewJsBridge(WebViewActivity mwebview) {
	this.activity = mwebview;
    }

    /**
     * 处理页面以JSON形式返回的结果
     * 
     * @param str
     */
    @JavascriptInterface
    public void methodWithJsonPara(String str) {
	try {
	    JSONObject obj = JSONObjectInstrumentation.init(str);

	    if (activity.openedWithParams) {
		if (obj.optInt("result") == -7003) {// 直接调用登录接口
		    AutoLoginTask login = new AutoLoginTask(this);
		    new Thread(login).start();
		} else if (obj.optInt("result") != -7002) {
		    activity.returnResult(str);
		}
	    } else {
		if (obj.optInt("result") == -7002) {// 关闭页面
		    myPageColse(str);
		} else {
		    activity.returnResult(str);
		}
	    }
	} catch (JSONException e) {
	    e.printStackTrace();
	}
    }

    @JavascriptInterface
    public void loginOut(String str) {
	activity.returnResult(str);
	WebViewActivity.current().finish();
    }

    @JavascriptInterface
    public void myPageColse(String str) {
	activity.returnResult(str);
	WebViewActivity.current().finish();
    }

    @JavascriptInterface
    public String getClassName() {
	return "JSKitOnClient";
    }
}
