/*
 * Callbacks for paged follow-list loading. onLoadSuccess receives the accumulated users, the next
 * page number and the entity's pageCount.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.FriendsInfoListEntity;

import java.util.ArrayList;

public interface FollowListListener {

    public void onLoadSuccess(ArrayList<FriendsInfoListEntity.UserItem> users, int pageNum, int totalCount);

    public void onLoadFailed(int pageNum);

    public void onLoading(int pageNum);

    public void onLoadFinished(int pageNum);
}
