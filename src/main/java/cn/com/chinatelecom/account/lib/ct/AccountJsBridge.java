package cn.com.chinatelecom.account.lib.ct;

import cn.com.chinatelecom.account.util.AccountUtil;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

// 用于接收JS回调
class AccountJsBridge
{
    final DownloadApkActivity activity;
    
    AccountJsBridge(DownloadApkActivity activity)
    {
        this.activity = activity;
    }
    
    public void clickonAndroid(String s)
    {
        try
        {
            JSONObject obj = JSONObjectInstrumentation.init(s);
            activity.logUploader.logJsonResponse(2, activity.appId, activity.appSecret, obj);

            activity.onUserInfo(obj.optString("userId"), obj.optString("userName"), obj.optString("openId"), obj.optString("mobileName"), obj.optString("emailName"));
        } catch (Exception e)
        {
            AccountUtil.logException(e);
        }
    }
    
}
