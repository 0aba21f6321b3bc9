/*
 * Adapts an EventCallback to a ResponeListener by passing each event message string through
 * unchanged; a null listener drops messages.
 */
package com.cn21.push;

import com.cn21.push.callback.EventCallback;
import com.cn21.push.inter.ResponeListener;

class PushEventForwarder implements EventCallback {
	final PushServiceManager manager;
	private final ResponeListener listener;

	PushEventForwarder(PushServiceManager manager, ResponeListener listener) {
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
