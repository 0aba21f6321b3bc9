/*
 * Callback list that keeps the owning PushService and logs each registered callback whose hosting
 * process dies.
 */
package com.cn21.push.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

import com.cn21.push.util.Logger;

public class RemoteCallbackTracker extends RemoteCallbackList {
    final PushService pushService;

    public RemoteCallbackTracker(PushService pushService) {
        this.pushService = pushService;
    }

    @Override
    public void onCallbackDied(IInterface callback) {
        super.onCallbackDied(callback);
        Logger.log(PushService.TAG, "CusRemoteCallbackList onCallbackDied --" + callback.toString());
    }

    @Override
    public void onCallbackDied(IInterface callback, Object cookie) {
        // The base two-argument version forwards to the one-argument overload, so one death logs
        // both messages.
        super.onCallbackDied(callback, cookie);
        Logger.log(PushService.TAG, "onCallbackDied (callback, cookie)  --" + callback.toString());
    }
}
