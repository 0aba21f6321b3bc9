/*
 * Response wrapper carrying one ArticleInfoEntity with the inherited status code and message.
 */
package com.cn21.android.news.model;

public class ArticleInfoEntityRes extends BaseEntity {
    public ArticleInfoEntity article;
}
