package com.cn21.push.inter;

/**
 * Receives the push messages delivered for the pub id bound through
 * PushServiceManager.bindPushService.
 */
public interface PushListener {

	void onPushResponse(long pubId, String data);

}
