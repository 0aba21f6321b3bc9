/*
 * Adapts a MessageCallback to a ResponeListener by passing each pushed message string through
 * unchanged; with a null listener, messages are dropped.
 */
package com.cn21.push;

import com.cn21.push.callback.MessageCallback;
import com.cn21.push.inter.ResponeListener;

class PushMessageForwarder implements MessageCallback {
	final PushServiceManager manager;
	private final ResponeListener listener;

	PushMessageForwarder(PushServiceManager manager, ResponeListener listener) {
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
