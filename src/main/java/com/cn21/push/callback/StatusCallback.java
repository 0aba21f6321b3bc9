package com.cn21.push.callback;

/**
 * Result of the subscription list (getSubscribeList.do), handed over as the server's json.
 */
public interface StatusCallback {

	void onMessage(String message);

}
