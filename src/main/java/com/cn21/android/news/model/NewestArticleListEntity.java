/*
 * Holds one response with a list of newest article items and their total.
 */
package com.cn21.android.news.model;

import java.util.List;

public class NewestArticleListEntity extends BaseEntity {
    public List<NewestArticleItem> list;
    public int total;
}
