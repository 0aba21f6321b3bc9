/*
 * Callbacks for paged loading of recommended articles. onLoadSuccess receives the accumulated
 * list, the next page number and the total reported with the list.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.RecommendInfoListEntity;

import java.util.ArrayList;

public interface RecommendListener {

    public void onLoadSuccess(ArrayList<RecommendInfoListEntity.RecommendInfoEntity> users, int pageNum, int totalCount);

    public void onLoadFailed(int pageNum);

    public void onLoading(int pageNum);

    public void onLoadFinished(int pageNum);
}
