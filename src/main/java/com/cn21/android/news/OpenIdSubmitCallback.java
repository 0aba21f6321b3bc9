/*
 * Receives the server's reply to the openId submission sent by PushSubscribeListener. It only logs
 * whether the submission worked.
 */
package com.cn21.android.news;

import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.model.BaseEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class OpenIdSubmitCallback implements Callback {

    final PushSubscribeListener subscribeListener;

    OpenIdSubmitCallback(PushSubscribeListener subscribeListener) {
        this.subscribeListener = subscribeListener;
    }

    public void onSubmitSuccess(BaseEntity base, Response responese) {
        AppLog.verbose(MyApplication.TAG, "submitPushOpenIdAndDeviceId() - onCallBack -------------> submit successfully");
    }

    @Override
    public void failure(RetrofitError error) {
        AppLog.verbose(MyApplication.TAG, "submitPushOpenIdAndDeviceId() - onCallBack -------------> submit failed.");
    }

    @Override
    public void success(Object o, Response response) {
        // Retrofit's raw Callback passes the body as Object, so it is cast to BaseEntity before
        // being forwarded.
        onSubmitSuccess((BaseEntity)o, response);
    }
}
