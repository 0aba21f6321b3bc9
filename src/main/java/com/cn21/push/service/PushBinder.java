/*
 * Binder that keeps a reference to the PushService it was built with.
 */
package com.cn21.push.service;

import android.os.Binder;

public class PushBinder extends Binder {
    final PushService pushService;

    public PushBinder(PushService pushService) {
        this.pushService = pushService;
    }

}
