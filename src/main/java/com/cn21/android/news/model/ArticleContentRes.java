/*
 * Response wrapper carrying one article detail along with the inherited status code and message.
 */
package com.cn21.android.news.model;

public class ArticleContentRes extends BaseEntity {
    public ArticleDetailEntity article;
}
