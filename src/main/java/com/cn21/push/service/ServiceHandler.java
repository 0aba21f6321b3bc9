/*
 * Runs on the given Looper and, for message 101, turns the service's fetched registerInfo into
 * MQTT connection settings and calls connectMqtt. Any path that ends without calling connectMqtt
 * sets service.connecting back to false.
 */
package com.cn21.push.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.cn21.push.util.Crypto;
import com.cn21.push.util.Logger;

class ServiceHandler extends Handler {

	final PushService service;

	ServiceHandler(PushService service, Looper looper) {
		super(looper);
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {

		if (msg.what == 101) {
			// A missing response, a nonzero errorCode or a missing server block stops here without
			// connecting.
			if (service.registerInfo == null || 0 != service.registerInfo.errorCode
					|| null == service.registerInfo.server) {
				Logger.d(PushService.TAG, "获取Mqtt服务器信息为null ");
				service.connecting = false;
				return;
			}

			// -->>解析返回的mqtt服务器信息并开始连接
			try {
				// The server-issued deviceId replaces clientId only when it is non-empty.
				if (!TextUtils.isEmpty(service.registerInfo.deviceId))
					PushService.clientId = service.registerInfo.deviceId;
				service.serverUri = "tcp://" + service.registerInfo.server.ip + ":"
						+ service.registerInfo.server.port;
				service.userName = service.registerInfo.server.user;
				// The password arrives encrypted and is decrypted with service.extraInfo; any
				// exception while building these settings lands in the catch below.
				service.password = Crypto.decrypt(service.registerInfo.server.passwd,
						service.extraInfo);
				service.keepAliveInterval = service.registerInfo.keepalive;
				Logger.d(PushService.TAG, "Mqtt服务器信息   >  SERVER_URI : " + service.serverUri + " , USER_NAME : "
						+ service.userName + " , USER_PWD : ******"
						+ " ,keepalive : " + service.keepAliveInterval);

				// isParamsEmpty decides whether the collected settings are complete enough to
				// attempt a connection.
				if (!service.isParamsEmpty()) {
					service.connectMqtt();
				} else {
					service.connecting = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.d(PushService.TAG, "解析Mqtt服务器信息出现异常 >  "
						+ Logger.toStackTrace(e));
				service.connecting = false;
			}
		}
	}

}
