/*
 * Adapts an ErrorCallback to a ResponeListener by passing each error message string through
 * unchanged; a null listener drops messages.
 */
package com.cn21.push;

import com.cn21.push.callback.ErrorCallback;
import com.cn21.push.inter.ResponeListener;

class PushErrorForwarder implements ErrorCallback {
	final PushServiceManager manager;
	private final ResponeListener listener;

	PushErrorForwarder(PushServiceManager manager, ResponeListener listener) {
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
