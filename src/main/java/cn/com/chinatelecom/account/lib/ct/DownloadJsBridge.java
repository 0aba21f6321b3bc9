package cn.com.chinatelecom.account.lib.ct;

import android.os.Message;
import android.os.RemoteException;
import android.webkit.JavascriptInterface;

import cn.com.chinatelecom.account.util.AccountUtil;
import cn.com.chinatelecom.account.lib.apk.LoginResult;

import com.cloudapm.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

class DownloadJsBridge 
{
    final DownloadApkActivity activity;
    
    DownloadJsBridge(DownloadApkActivity activity)
    {
        this.activity = activity;
    }
    
    @android.webkit.JavascriptInterface
    public void methodWithJsonPara(String s)
    {
        Message msg = Message.obtain();
        LoginResult result = new LoginResult();
        try
        {
            JSONObject obj = JSONObjectInstrumentation.init(s);
            result.result = obj.optInt("result", -1);
            result.desc = obj.optString("msg", "数据异常");
            msg.obj = result;
            msg.what = 0;
        }
        catch (JSONException e)
        {
            result.result = -1;
            result.desc = "数据异常";
            msg.obj = result;
            msg.what = -1;
        }

        if (activity.messenger != null) try
        {
            activity.messenger.send(msg);
        }
        catch (RemoteException e)
        {
            AccountUtil.logException(e);
        }
        activity.finish();
    }

    @JavascriptInterface
    public String getClassName()
    {
        return "JSKitOnClient";
    }
}
