package com.cn21.push.service;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Callback a client registers with the push service: it names the pub id it listens for and
 * receives that pub id's messages. PushServiceCallbackStub is its Binder side.
 */
public interface IPushServiceCallback extends IInterface {

	long getPubId() throws RemoteException;

	void setPubId(long pubId) throws RemoteException;

	void mqttConnected() throws RemoteException;

	void response(Bundle bundle) throws RemoteException;
}
