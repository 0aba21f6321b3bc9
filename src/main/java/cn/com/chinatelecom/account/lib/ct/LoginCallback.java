package cn.com.chinatelecom.account.lib.ct;

import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.com.chinatelecom.account.util.AccountUtil;
import cn.com.chinatelecom.account.util.CryptoUtil;
import cn.com.chinatelecom.account.util.KeyUtil;
import cn.com.chinatelecom.account.lib.apk.LoginResult;

import java.net.URLDecoder;

class LoginCallback implements LoginListener
{
    final DownloadApkActivity activity;

    LoginCallback(DownloadApkActivity downloadApk)
    {
        this.activity = downloadApk;
    }

    @Override
    public void onNetworkError()
    {
        LoginResult result = new LoginResult();
        Message msg = Message.obtain();
        msg.what = -1;
        result.result = 8193;
        result.desc = "网络错误";
        msg.obj = result;

        if (activity.messenger != null)
            try
            {
                activity.messenger.send(msg);
            } catch (RemoteException e)
            {
                AccountUtil.logException(e);
            }

        activity.authWebView.downloadingApk = true;
        activity.finish();
    }

    @Override
    public void onLoginResult(Bundle bundle)
    {
        LoginResult result = new LoginResult();
        Message msg = Message.obtain();

        try
        {
            String info = null, sign = null;
            if (bundle != null)
            {
                info = bundle.getString("paras");
                sign = bundle.getString("sign");
                if (!TextUtils.isEmpty(info))
                {
                    String initText = CryptoUtil.decrypt(info, "UTF-8", KeyUtil.generateKey(activity.appSecret.getBytes())); // 解密算法

                    bundle = AuthWebView.parseQuery(initText);
                }
            }

            if (!TextUtils.isEmpty(bundle.getString("result")))
                result.result = Integer.parseInt(URLDecoder.decode(bundle.getString("result")));
            else
                result.result = -1;

            if (result.result == 0)
            {
                // 用户token
                if (!TextUtils.isEmpty(bundle.getString("userToken")))
                    result.userToken = URLDecoder.decode(bundle.getString("userToken"));
                if (!TextUtils.isEmpty(bundle.getString("refreshToken")))
                    result.refreshToken = URLDecoder.decode(bundle.getString("refreshToken"));
                if (!TextUtils.isEmpty(bundle.getString("rfExpiresIn")))
                    result.rfExpiresIn = URLDecoder.decode(bundle.getString("rfExpiresIn"));

                if (!TextUtils.isEmpty(bundle.getString("userRefreshToken")))
                    result.userRefreshToken = URLDecoder.decode(bundle.getString("userRefreshToken"));
                if (!TextUtils.isEmpty(bundle.getString("userRfExpiresIn")))
                    result.userRfExpiresIn = URLDecoder.decode(bundle.getString("userRfExpiresIn"));

                if (!TextUtils.isEmpty(bundle.getString("timeStamp")))
                    result.timeStamp = URLDecoder.decode(bundle.getString("timeStamp"));
                if (!TextUtils.isEmpty(bundle.getString("loginNum")))
                    result.loginNum = URLDecoder.decode(bundle.getString("loginNum"));
                // user_token过期时间
                if (!TextUtils.isEmpty(bundle.getString("utExpiresIn")))
                    result.utExpiresIn = URLDecoder.decode(bundle.getString("utExpiresIn"));
                if (!TextUtils.isEmpty(bundle.getString("accessToken")))
                    result.accessToken = URLDecoder.decode(bundle.getString("accessToken"));
                // 此token超时时间
                if (!TextUtils.isEmpty(bundle.getString("atExpiresIn")))
                    result.atExpiresIn = URLDecoder.decode(bundle.getString("atExpiresIn"));

                // 用户第三方唯一标识
                if (!TextUtils.isEmpty(bundle.getString("openId")))
                    result.openId = URLDecoder.decode(bundle.getString("openId"));
                // 用户昵称
                if (!TextUtils.isEmpty(bundle.getString("nickName")))
                    result.nickName = URLDecoder.decode(bundle.getString("nickName"));
                // 用户头像URL
                if (!TextUtils.isEmpty(bundle.getString("userIconUrl")))
                    result.userIconUrl = URLDecoder.decode(bundle.getString("userIconUrl"));
                if (!TextUtils.isEmpty(bundle.getString("userName")))
                    result.userName = URLDecoder.decode(bundle.getString("userName"));
                if (!TextUtils.isEmpty(bundle.getString("mailp")))
                    result.mailP = URLDecoder.decode(bundle.getString("mailp"));

                result.desc = "成功";
                
                if (!TextUtils.isEmpty(bundle.getString("userId")))
                    result.userId = Long.parseLong(URLDecoder.decode(bundle.getString("userId")));
                else
                    result.userId = -1L;
                if (!TextUtils.isEmpty(bundle.getString("emailName")))
                    result.emailName = URLDecoder.decode(bundle.getString("emailName"));
                else
                    result.emailName = bundle.getString("emailName");
                if (!TextUtils.isEmpty(bundle.getString("mobileName")))
                    result.mobileName = URLDecoder.decode(bundle.getString("mobileName"));
                else
                    result.mobileName = bundle.getString("mobileName");
                if (!TextUtils.isEmpty(bundle.getString("newAccount")))
                    result.newAccount = Integer.parseInt(URLDecoder.decode(bundle.getString("newAccount")));
                else
                    result.newAccount = -1;
                if (!TextUtils.isEmpty(bundle.getString("loginType")))
                    result.loginType = Integer.parseInt(URLDecoder.decode(bundle.getString("loginType")));
                else
                    result.loginType = -1;
            } else
            {
                if (!TextUtils.isEmpty(bundle.getString("msg")))
                    result.desc = URLDecoder.decode(bundle.getString("msg"));
                else if (!TextUtils.isEmpty(bundle.getString("error_description")))
                    result.desc = URLDecoder.decode(bundle.getString("error_description"));
            }
            msg.what = 0;
        } catch (Exception e)
        {
            AccountUtil.logException(e);
            msg.what = -1;
            result.result = 20481;
            result.desc = "帐号错误";
        }
        msg.obj = result;

        if (activity.messenger != null)
            try
            {
                activity.messenger.send(msg);
            } catch (RemoteException e)
            {
                AccountUtil.logException(e);
            }

        activity.authWebView.downloadingApk = true;
        activity.finish();
    }

    @Override
    public void onLoadStart(String url)
    {
        if (activity.progressDialog == null || !activity.progressDialog.isShowing())
            activity.showProgressDialog();
        activity.setProgressBarIndeterminateVisibility(true);
    }

    @Override
    public void onLoadEnd(String url)
    {
        activity.setProgressBarIndeterminateVisibility(false);

        if (activity.progressDialog != null && activity.progressDialog.isShowing())
        {
            try
            {
                activity.progressDialog.dismiss();
            } catch (Exception e)
            {
            }
        }
    }
}
