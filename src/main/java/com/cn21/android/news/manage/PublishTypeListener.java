/*
 * Callbacks for loading publishable groups. onLoadSuccess gets the accumulated groups, the next
 * page number and the size of the latest list.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.GroupEntity;

import java.util.ArrayList;

public interface PublishTypeListener {
    public void onLoadSuccess(ArrayList<GroupEntity> users, int pageNum, int totalCount);

    public void onLoading(int pageNum);

    public void onLoadFailed(int pageNum);

    public void onLoadFinished(int pageNum);
}
