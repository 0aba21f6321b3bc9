package com.cn21.push.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Interface of the push service binder (PushService returns it for this interface's name as the
 * bind action). PushServiceStub is its Binder side.
 */
public interface IPushService extends IInterface {

	void connetMqtt(long regId, String token) throws RemoteException;

	String getDeviceId() throws RemoteException;

	boolean isMqttOnline() throws RemoteException;

	void registerCallback(Bundle pubBundle, IPushServiceCallback callback) throws RemoteException;

	void unregisterCallback(Bundle pubBundle, IPushServiceCallback callback) throws RemoteException;
}
