/*
 * Receives load events for a user page, each tagged with the loader's current page counter.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.UserInfoEntity;

public interface UserInfoListener {
	void onLoadSuccess(UserInfoEntity entity, int pageNo);
	void onLoadError(int pageNo);
	void onLoadStart(int pageNo);
}
