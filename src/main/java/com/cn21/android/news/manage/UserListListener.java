/*
 * Receives paging events for a user list, with a separate onEmpty event alongside the loaded,
 * start and error events.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.UserEntity;

import java.util.List;

public interface UserListListener {
    void onPageLoaded(List<UserEntity> users, int pageNo, int totalCount);
	void onRequestStart(int pageNo);
	void onEmpty(int pageNo);
	void onLoadError(int pageNo);
}
