package com.cn21.push.inter;

/**
 * Answer of an asynchronous push request: the server's json, or null when the request could not
 * be made.
 */
public interface ResponeListener {

	void onCallBack(String response);

}
