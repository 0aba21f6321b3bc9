/*
 * Handles the result of subscribing to push. On success it stores the returned openId, so later
 * starts skip subscribing, and it sends the openId with the device id to the server. Any other
 * result ends without action.
 */
package com.cn21.android.news;

import android.text.TextUtils;

import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.AppLog;
import com.cn21.android.news.util.SubscribeStateStore;
import com.cn21.android.news.model.PushSubscribePubInfoRes;
import com.cn21.push.inter.ResponeListener;

import java.util.HashMap;
import java.util.Map;

class PushSubscribeListener implements ResponeListener {

    final MyApplication application;

    PushSubscribeListener(final MyApplication application) {
        this.application = application;
    }

    @Override
    public void onCallBack(String resCode) {
        AppLog.info(MyApplication.TAG, "response: " + resCode);
        String openId = null;
        // An empty response counts as failure. Nothing is stored, so the next start tries to
        // subscribe again.
        if (TextUtils.isEmpty(resCode)) {
            AppLog.verbose(MyApplication.TAG, "subscribePub() - onCallBack -------------> subscription failed.");
            return;
        } else {
            PushSubscribePubInfoRes subscribeRes = PushSubscribePubInfoRes.parseJson(resCode);
            // Error code 0 and codes 79700000 through 79700004 are all treated as success, and the
            // openId is read from any of them.
            if (subscribeRes != null
                    && (subscribeRes.errorCode == 0
                    || (subscribeRes.errorCode >= 79700000
                    && subscribeRes.errorCode <= 79700004))) {
                openId = subscribeRes.openId;
                AppLog.verbose(MyApplication.TAG, "subscribePub() - onCallBack -------------> subscribe successfully, openid: " + openId);
                SubscribeStateStore.saveSubscribeState(application, 3275649L, openId);
            } else {
                return;
            }
        }

        Map<String, String> maps = new HashMap<String, String>();
        maps.put("openId", openId);
        maps.put("deviceId", AppUtils.getDeviceId(application));
        // The map returned by RequestParams.buildRequestParams is what gets sent, replacing the
        // two-entry map.
        maps = RequestParams.buildRequestParams(application, maps);
        application.apiService.submitOpenid(maps, new OpenIdSubmitCallback(this));
    }
}
