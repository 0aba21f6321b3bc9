/*
 * Reacts to the outcome of an MQTT connect attempt made for the PushService. A failure clears the
 * connecting flag and calls startConnection again. A success clears the flag, zeroes
 * reconnectCount, notifies the service and subscribes to every pubId topic gathered in
 * service.topics.
 */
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
		// 订阅已注册账号的主题（每个pubId一个主题）
		try {
			String[] topics = (String[]) service.topics.toArray(new String[0]);
			if (topics.length > 0) {
				// The int array is left at its default values, so every topic is subscribed at QoS
				// 0 in one call.
				mqttToken.getClient().subscribe(topics, new int[topics.length]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
