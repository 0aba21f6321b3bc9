package com.cn21.push.service;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

class ConnectActionListener implements IMqttActionListener {

	final PushService service;

	ConnectActionListener(PushService service) {
		this.service = service;
	}

	@Override
	public void onFailure(IMqttToken mqttToken, Throwable e) {
		service.connecting = false;

		service.log("connect onFailure");
		// 重新连接
		service.startConnection();
	}

	@Override
	public void onSuccess(IMqttToken mqttToken) {// 连接成功
		service.log("connect onSuccess");
		service.connecting = false;
		service.reconnectCount = 0;
		service.notifyConnected();
	}
}
