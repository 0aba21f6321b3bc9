/*
 * Adapts a StatusCallback to a ResponeListener by passing each status message string through
 * unchanged; with a null listener, messages are dropped.
 */
package com.cn21.push;

import com.cn21.push.callback.StatusCallback;
import com.cn21.push.inter.ResponeListener;

class PushStatusForwarder implements StatusCallback {
	final PushServiceManager manager;
	private final ResponeListener listener;

	PushStatusForwarder(PushServiceManager manager, ResponeListener listener) {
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
