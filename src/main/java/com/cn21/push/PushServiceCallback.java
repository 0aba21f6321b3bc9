/*
 * Receives calls back from the push service and passes them to the manager. An MQTT connect marks
 * the user online. A response bundle's TOPIC and EXTRA_DATA go to setDataResponse, and the
 * publisher id is held here for the service to read.
 */
package com.cn21.push;

import android.os.Bundle;

import com.cn21.push.util.Logger;
import com.cn21.push.service.PushServiceCallbackStub;

class PushServiceCallback extends PushServiceCallbackStub {
    
    final PushServiceManager manager;
    long pubId = 0;
	
	PushServiceCallback(PushServiceManager manager) {
       this.manager = manager;
	}
	
	@Override
	public long getPubId() {
		return pubId;
	}

	@Override
	public void mqttConnected() {
		Logger.debug(PushServiceManager.TAG, "mqttConnected");
		manager.notifyUserOnline();
	}

	@Override
	public void response(Bundle bundle) {
		Logger.debug(PushServiceManager.TAG, "IPushServiceCallback  ----->  response()");
		// Any exception, such as one from a null bundle, is printed and not passed back to the
		// service.
		try {
			long topic = bundle.getLong("TOPIC");
			String resultData = bundle.getString("EXTRA_DATA");
			manager.setDataResponse(topic, resultData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setPubId(long pubId) {
		this.pubId = pubId;
	}

}
