/*
 * One page of past special-topic items, with its page number and size.
 */
package com.cn21.android.news.model;

import java.util.List;

public class PastSpecialListEntity extends BaseEntity{

    public List<PastSpecialItem> list;
    public int pageNo;
    public int pageSize;
}
