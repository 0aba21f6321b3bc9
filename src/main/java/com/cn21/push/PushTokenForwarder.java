/*
 * Adapts a TokenCallback to a ResponeListener by passing each token message string through
 * unchanged; a null listener drops messages.
 */
package com.cn21.push;

import com.cn21.push.callback.TokenCallback;
import com.cn21.push.inter.ResponeListener;

class PushTokenForwarder implements TokenCallback {
	final PushServiceManager manager;
	private final ResponeListener listener;

	PushTokenForwarder(PushServiceManager manager, ResponeListener listener) {
		this.manager = manager;
		this.listener = listener;
	}

	@Override
	public void onMessage(String message) {
		if (listener != null) {
			listener.onCallBack(message);
		}
	}

}
