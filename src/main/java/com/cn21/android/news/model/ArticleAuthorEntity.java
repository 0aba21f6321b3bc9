/*
 * Response model carrying a user list with the last article id and a last-modified timestamp.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ArticleAuthorEntity  extends BaseEntity{
    public String lastArticleId;
    public long lastModified;
    public List<UserEntity> list;

}
