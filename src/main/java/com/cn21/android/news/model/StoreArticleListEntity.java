/*
 * One page of saved articles with paging counts, a result code and a message.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

/**
 * package：com.cn21.android.news.model
 * describe :我的收藏列表对象
 */
public class StoreArticleListEntity extends BaseItemEntity {

    /**
     * Defaults to -1, so succeed() returns false until a 0 is assigned.
     */
    public int ret = -1;
    public ArrayList<ArticleItem> list;
    public int pageCount;
    public int pageNo;
    public int pageSize;
    public int total;
    public String msg;

    @Override
    public int getItemViewType() {
        // All instances use view type 0.
        return 0;
    }

    public boolean succeed() {
        return ret == 0;
    }

}
