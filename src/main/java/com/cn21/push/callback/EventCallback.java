package com.cn21.push.callback;

/**
 * Result of a mark-read event (markReadMsg.do), handed over as the server's json.
 */
public interface EventCallback {

	void onMessage(String message);

}
