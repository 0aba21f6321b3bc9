/*
 * Receives MQTT client events for the PushService. Lost connections and completed deliveries are
 * only logged. Each arriving message has its topic read as a pubId and its payload decoded, then
 * goes to MessageDispatcher together with the service's client and both callback lists.
 */
package com.cn21.push.service;

import android.util.Log;

import java.io.UnsupportedEncodingException;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttEventListener implements MqttCallback {

	final PushService service;

	MqttEventListener(PushService service) {
		this.service = service;
	}

	@Override
	public void connectionLost(Throwable cause) {
		service.log("connectionLost() -->  与Mqtt服务器链接丢失---" + cause.toString()
				+ "---Log--->\n" + Log.getStackTraceString(cause));
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
		service.log("deliveryComplete() --> " + token.getMessageId());
	}

	@Override
	public void messageArrived(String topic, MqttMessage message)
			throws UnsupportedEncodingException {

		// Topics are the decimal pubIds subscribed on connect; a non-numeric topic makes parseLong
		// throw out of messageArrived before dispatch.
		long pubId = Long.parseLong(topic);
		// The payload is decoded as UTF-8 here because dispatchMessage expects a JSON string, not
		// bytes.
		String msg = new String(message.getPayload(), "utf-8");
		service.log("--------------有推送消息到达-------------");
		service.log("messageArrived() -->pubId--" + pubId + "\n"
				+ " msg-->" + msg);
		MessageDispatcher.dispatchMessage(service, pubId, msg, service.mqttClient,
				service.otherCallbacks, service.callbacks);
	}

}
