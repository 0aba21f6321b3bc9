package com.cn21.push.callback;

/**
 * Result of the error reasons (report/getReason.do), handed over as the server's json.
 */
public interface ErrorCallback {

	void onMessage(String message);

}
