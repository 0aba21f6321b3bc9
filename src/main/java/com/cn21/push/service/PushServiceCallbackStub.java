package com.cn21.push.service;

import android.os.Binder;
import android.os.IBinder;

/**
 * Binder side of IPushServiceCallback; the service keeps the callbacks in a RemoteCallbackList,
 * keyed by this binder.
 */
public abstract class PushServiceCallbackStub extends Binder implements IPushServiceCallback {

	private static final String DESCRIPTOR = IPushServiceCallback.class.getName();

	public PushServiceCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
