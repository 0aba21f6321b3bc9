/*
 * Paged article list response with an optional top article and focus pictures.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ArticleListRes extends BaseEntity {
    public int pageNo;
    public int pageSize;
    public int pageCount;
    public int total;
    public ArticleItem topArticle;
    public List<ArticleItem> list;
    public List<FocusPicEntity> focusList;

    /**
     * Widens success so that ret 20009 counts as well as 0; any other code, including the default
     * -1, fails.
     */
    @Override
    public boolean succeed() {
        return ret == 0 || ret == 20009;
    }
}
