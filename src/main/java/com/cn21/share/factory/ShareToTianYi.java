/*
 * Handles eAccount login and logout through the Authorizer library. login writes the app id and
 * key into static Constants, initializes Authorizer, runs eAccountLogin on a background AsyncTask
 * and reports code 4 or 6 on the main thread. logout requires a TianYiShareBean carrying an open
 * id and calls eAccountLogout. The other four interface methods have empty bodies.
 */
package com.cn21.share.factory;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import cn.com.chinatelecom.account.lib.ct.AppResult;
import cn.com.chinatelecom.account.lib.ct.Authorizer;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.cn21.share.bean.ShareBean;
import com.cn21.share.bean.TianYiShareBean;

public class ShareToTianYi implements IShare {

    Context mContext;

    /**
     * Set by login before the task starts; doInBackground reads this field when it runs, not a
     * captured copy.
     */
    Authorizer auth;

    IResponseListener mResponseListener;

    @Override
    public void login(Context mContext, ShareBean shareBean, IResponseListener listener) {
        this.mContext = mContext;
        this.mResponseListener = listener;

        if (shareBean == null || TextUtils.isEmpty(shareBean.getAppId()) || TextUtils.isEmpty(shareBean.getAppKey()))
            throw new ParamNullException("ShareBean 中的 appid等不得为空");

        Constants.TIANYI_APP_ID = shareBean.getAppId();
        Constants.TIANYI_APP_KEY = shareBean.getAppKey();

        // Authorizer.init must run before getInstance so the instance uses this call's id and key.
        Authorizer.init(mContext, Constants.TIANYI_APP_ID, Constants.TIANYI_APP_KEY);
        auth = Authorizer.getInstance(this.mContext);
        LoginAsnycTask task = new LoginAsnycTask();
        Void[] params = new Void[0];
        // LoginAsnycTask extends AsyncTask, so this check is always false and the task always runs
        // through AsyncTaskInstrumentation.execute.
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    class LoginAsnycTask extends AsyncTask<Void, Void, AppResult> {
        // 耗时操作，此处处理的是授权操作,UI主线程不能执行耗时操作
        @Override
        protected AppResult doInBackground(Void... params) {

            // Runs on a worker thread because eAccountLogin blocks.
            return auth.eAccountLogin();
        }

        // 执行完doInBackground执行onPostExecute方法,UI主线程执行，可以刷新UI
        protected void onPostExecute(AppResult logInResult) {
            // Success reports code 4 with an empty message; failure reports code 6 with the
            // library's error description.
            if (logInResult.isSuccess()) {
                if (mResponseListener != null) {
                    mResponseListener.onResult(4, "");
                }
            } else {
                if (mResponseListener != null) {
                    mResponseListener.onResult(6, logInResult.getErrorDesc());
                }
            }
        }
    }

    @Override
    public void logout(Context context, ShareBean shareBean, IResponseListener listener) {
        // A null bean also fails this instanceof check, so it throws ClassCastException rather
        // than ParamNullException.
        if (!(shareBean instanceof TianYiShareBean))
            throw new ClassCastException("需要TianYiShareBean类");
        TianYiShareBean sinaShareBean = (TianYiShareBean) shareBean;
        this.mResponseListener = listener;

        if (sinaShareBean == null || TextUtils.isEmpty(sinaShareBean.getOpenId())
                || TextUtils.isEmpty(sinaShareBean.getAppId()) || TextUtils.isEmpty(sinaShareBean.getAppKey()))
            throw new ParamNullException("ShareBean 中的 appid等不得为空");

        Constants.TIANYI_APP_ID = shareBean.getAppId();
        Constants.TIANYI_APP_KEY = shareBean.getAppKey();

        // Uses the context passed in without storing it, unlike login.
        Authorizer.init(context, Constants.TIANYI_APP_ID, Constants.TIANYI_APP_KEY);
        auth = Authorizer.getInstance(context);
        // 清空之前上次的OpenID
        auth.eAccountLogout(sinaShareBean.getOpenId());
    }

    @Override
    public void getUserInfo(Context context, ShareBean shareBean, IResponseListener listener) {
    }

    @Override
    public void getUserInfoViaToken(Context context, ShareBean shareBean, IResponseListener listener) {
    }

    @Override
    @Deprecated
    public void shareText(Context context, ShareBean shareBean, boolean isAutoAuth, IResponseListener listener) {

    }

    @Override
    @Deprecated
    public void shareWebPage(Context context, ShareBean shareBean, boolean isAutoAuth, IResponseListener listener) {
    }

}
