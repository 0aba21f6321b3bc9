/*
 * Ties system network changes to the PushService: a reported connection zeroes the service's
 * reconnectCount and calls startConnection, while a disconnection is only logged.
 */
package com.cn21.push.service;

import android.content.Context;
import android.net.NetworkInfo;

import com.cn21.push.receiver.ConnectionChangeReceiver;

class ConnectivityReceiver extends ConnectionChangeReceiver {

	final PushService pushService;

	ConnectivityReceiver(PushService service, Context context) {
		super(context);
		this.pushService = service;
	}

	@Override
	protected void onConnected(NetworkInfo networkInfo) {
		pushService.log("--------系统网络连接上 onNetConnected()----------");
		pushService.reconnectCount = 0;
		pushService.startConnection();
	}

	@Override
	protected void onDisconnected(NetworkInfo networkInfo) {
		pushService.log("--------系统网络断开 onNetDisconnected()----------");
	}

}
