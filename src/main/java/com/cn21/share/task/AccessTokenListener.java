/*
 * Callback that receives an access token and its refresh token together.
 */
package com.cn21.share.task;

public interface AccessTokenListener {
	void onComplete(String accessToken, String refreshToken);
}
