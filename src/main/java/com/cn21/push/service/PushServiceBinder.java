/*
 * Serves the PushService's binder interface. connetMqtt keeps the first registration id and device
 * token it sees and starts a connection. The register and unregister calls place an app's callback
 * into the lists that MessageDispatcher searches: pub_type 0 goes only into callbacks, while
 * pub_type 1 goes into otherCallbacks and then into callbacks as well.
 */
package com.cn21.push.service;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import com.cn21.push.util.Logger;

class PushServiceBinder extends PushServiceStub {
	final PushService service;

	PushServiceBinder(PushService service) {
		this.service = service;
	}

	@Override
	public void connetMqtt(long regId, String token) {

		// These static fields keep their first values; a later call with a different regId or
		// token does not replace them.
		if (PushService.registerId == 0L) {
			PushService.registerId = regId;
		}

		if (TextUtils.isEmpty(PushService.deviceToken)) {
			PushService.deviceToken = token;
		}

		service.startConnection();
	}

	@Override
	public String getDeviceId() {
		return PushService.clientId;
	}

	@Override
	public boolean isMqttOnline() {
		// Reports false before any client exists instead of failing on a null client.
		return service.mqttClient != null ? service.mqttClient.isConnected() : false;
	}

	@Override
	public void registerCallback(Bundle pubBundle, IPushServiceCallback callback)
			throws RemoteException {
		service.log("registerCallback()");

		if (pubBundle == null || callback == null)
			return;

		boolean isRegistered = false;

		int pubType = pubBundle.getInt("pub_type");

		long pubId = callback.getPubId();
		// 记录账号已使用过SDK
		service.topics.add(String.valueOf(pubId));

		if (pubType == 0) {
			isRegistered = service.callbacks.register(callback);
		} else if (pubType == 1) {
			isRegistered = service.otherCallbacks.register(callback);
			// callbacks is tried only when otherCallbacks accepted, so isRegistered is true only
			// if both lists took the callback.
			isRegistered = isRegistered ? service.callbacks.register(callback) : isRegistered;
		}

		service.log("registerCallback isRegistered: " + isRegistered + ";" + callback.toString());
	}

	@Override
	public synchronized void unregisterCallback(Bundle pubBundle,
			IPushServiceCallback callback) {
		Logger.d(PushService.TAG, "unregisterCallback()");

		if (pubBundle == null || callback == null)
			return;

		boolean isUnregistered = false;

		int pubType = pubBundle.getInt("pub_type");
		if (pubType == 0) {
			isUnregistered = service.callbacks.unregister(callback);
		} else if (pubType == 1) {
			isUnregistered = service.otherCallbacks.unregister(callback);
			// As in registration, callbacks is only touched when removal from otherCallbacks
			// succeeded.
			isUnregistered = isUnregistered ? service.callbacks.unregister(callback) : isUnregistered;
		}

		Logger.d(PushService.TAG, "unregisterCallback isUnregistered: " + isUnregistered);
	}

}
