package com.cn21.push.callback;

/**
 * Result of an account report (report/reportAccount.do), handed over as the server's json.
 */
public interface TokenCallback {

	void onMessage(String message);

}
