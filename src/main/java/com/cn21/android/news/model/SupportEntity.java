/*
 * Counts of eggs and flowers in the user's tip summary.
 */
package com.cn21.android.news.model;

/**
 * package：com.cn21.android.news.model
 * describe :我的打赏对象
 */
public class SupportEntity extends BaseEntity{

    public int eggNum;
    public int flowerNum;
}
