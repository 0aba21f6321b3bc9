/*
 * Links the manager to the push service over a bound connection. On connect it stores the service
 * interface and gives the manager's callback the current pubId. It registers that callback with
 * pub_type 0 and starts MQTT with the app id and secret. On disconnect it asks the manager to
 * rebind.
 */
package com.cn21.push;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.cn21.push.util.Logger;
import com.cn21.push.service.PushServiceStub;

class PushServiceConnection implements ServiceConnection {
    
    final PushServiceManager serviceManager;
	
	PushServiceConnection(PushServiceManager serviceManager) {
		this.serviceManager = serviceManager;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info(PushServiceManager.TAG,"ServiceConnection  --------------------> onServiceConnected--"+name);
		serviceManager.mService = PushServiceStub.asInterface(service);
		if (serviceManager.mService != null) {
			try {
			    // The pubId is set before registerCallback, so the registered callback already
			    // reports the manager's value.
			    serviceManager.mCallBack.setPubId(serviceManager.pubId);
				Bundle bundle = new Bundle();
				bundle.putInt("pub_type", 0);
				serviceManager.mService.registerCallback(bundle,serviceManager.mCallBack);
				// This runs only after registerCallback returns normally, because a
				// RemoteException from either call skips the rest.
				serviceManager.mService.connetMqtt(serviceManager.appId, serviceManager.appSecret);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.info(PushServiceManager.TAG,"onServiceDisconnected--"+name);
		serviceManager.reBindReceive();
	}

}
