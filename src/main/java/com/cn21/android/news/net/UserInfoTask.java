package com.cn21.android.news.net;

import android.content.Context;
import android.os.AsyncTask;

import com.cn21.android.news.util.AccountService;
import com.cn21.android.news.util.ResultCode;

import cn.com.chinatelecom.account.lib.apk.QueryUserInfoResult;

/**
 * Looks up the telecom account's user info for a token in the background and reports the result
 * to the callback on the main thread: success only for BACK_OK.
 */
class UserInfoTask extends AsyncTask<Object, Void, QueryUserInfoResult> {
    private final Context context;
    private final String token;
    private final UserInfoCallback callback;

    UserInfoTask(Context context, String token, UserInfoCallback callback) {
        this.context = context.getApplicationContext();
        this.token = token;
        this.callback = callback;
    }

    @Override
    protected QueryUserInfoResult doInBackground(Object... params) {
        return AccountService.queryUserInfoByAccount(context, token);
    }

    @Override
    protected void onPostExecute(QueryUserInfoResult result) {
        if (result != null && ResultCode.BACK_OK.equals(result.getResultCode())) {
            callback.onQuerySucceeded(result);
        } else {
            callback.onQueryFailed();
        }
    }
}
