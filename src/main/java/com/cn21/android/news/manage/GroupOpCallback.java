/*
 * Three outcomes of a group operation: accepted, refused by the server, or no usable reply.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.BaseEntity;

public interface GroupOpCallback {
	void onSuccess(BaseEntity t);
	void onRejected(BaseEntity t);
	void onFailure();
}
