/*
 * Model for one past special-topic entry shown as a list item.
 */
package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :往期专题item
 */
public class PastSpecialItem extends BaseItemEntity{

    public String backPicUrl;
    public int id;
    public String memo;
    public String name;
    public long publishTime;

    @Override
    public int getItemViewType() {
        // Every instance reports view type 0, so all entries share one layout.
        return 0;
    }
}
