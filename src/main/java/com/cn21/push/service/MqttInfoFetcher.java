/*
 * Works out the MQTT registration data for PushService, using a saved copy when it can and asking
 * the server when it can't, then signals the service's handler. A saved copy counts only if the
 * IMSI is unchanged and it was stored under two hours ago.
 */
package com.cn21.push.service;

import android.text.TextUtils;

import com.cn21.push.api.NetAccessor;
import com.cn21.push.api.RegisterResponseParser;
import com.cn21.push.util.AppConfig;

class MqttInfoFetcher implements Runnable {
    final PushService pushService;

    MqttInfoFetcher(PushService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void run() {
        String json = null;
        // Cleared first, so no values from an earlier run survive.
        pushService.registerInfo = null;
        pushService.extraInfo = "";

        if (AppConfig.isImsiChanged(pushService)) {
            pushService.log("getMqttInfo()...  > IMSI code has changed ");
            // A changed IMSI wipes the saved registration and leaves json null, so the cache step
            // below is skipped.
            NetAccessor.saveRegisterInfo(pushService, null, null);
        } else {
            json = NetAccessor.getSavedMqttInfo(pushService);
        }

        if (!TextUtils.isEmpty(json) && !pushService.isRegisterInfoExpired("KEY_REGISTER_INFO_TIME",
                2 * 3600 * 1000L)) {
            pushService.registerInfo = RegisterResponseParser.parseRegister(json);
            pushService.extraInfo = NetAccessor.getSavedRegisterPwd(pushService);
            pushService.log("getMqttInfo()...  > location json :  " + json
                    + "/n  APP_SECRET : ***");
        }

        // Without a clientId, any cached result is replaced by a fresh register2 call.
        if (TextUtils.isEmpty(PushService.clientId)) { // 没有 clientId 时先注册
            pushService.extraInfo = PushService.deviceToken;
            pushService.registerInfo = NetAccessor.register2(pushService, PushService.registerId, PushService.deviceToken);
        } else {
            // The cached result is kept only if it parsed with errorCode 0 and a non-null server;
            // otherwise getMqttInfo2 is called.
            if (!(pushService.registerInfo != null && pushService.registerInfo.errorCode == 0 && pushService.registerInfo.server != null)) {
                pushService.extraInfo = PushService.deviceToken;
                pushService.registerInfo = NetAccessor.getMqttInfo2(pushService, PushService.registerId, PushService.clientId, PushService.deviceToken, pushService.topics);
            }
        }

        // This is sent on every path, even when registerInfo is still null.
        pushService.handler.sendEmptyMessage(101);
    }
}
