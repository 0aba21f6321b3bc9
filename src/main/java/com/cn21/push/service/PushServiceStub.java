package com.cn21.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder side of IPushService. The service runs in the app's own process, so a client gets the
 * local object back from asInterface.
 */
public abstract class PushServiceStub extends Binder implements IPushService {

	private static final String DESCRIPTOR = IPushService.class.getName();

	public PushServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * @return the IPushService behind the binder, or null when the binder is null or is not a
	 *         local IPushService
	 */
	public static IPushService asInterface(IBinder obj) {
		if (obj == null) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (iin instanceof IPushService) {
			return (IPushService) iin;
		}
		return null;
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
