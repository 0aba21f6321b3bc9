package com.cn21.push.callback;

/**
 * Result of a pub account lookup (getPubAccount.do, searchPubAccount.do), handed over as the server's json.
 */
public interface MessageCallback {

	void onMessage(String message);

}
