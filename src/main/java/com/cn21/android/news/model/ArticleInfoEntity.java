/*
 * Article summary model that mirrors many ArticleDetailEntity fields and adds picFlag. It has no
 * database mapping or JSON helpers, and it nests the author, related articles and other users as
 * objects.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

public class ArticleInfoEntity {
    public String id;
    public String title;
    public String tags;
    public int groupId;
    public String groupName;
    public int total;
    public String contentUrl;
    public String originalUrl;
    public int isOriginal;
    public long publishTime;
    public int commentNum;
    public int readNum;
    public int weight;
    public int articleType;
    public String firstPicUrl;
    public String userAlias;
    public int digNum;
    public int isStore;
    public int picFlag;
    /**
     * Held as an object here, not as JSON text as in the detail entity's stored columns.
     */
    public ArticleUserEntity user;
    public RelatedArticlesEntity relatedArticles;
    public ArrayList<ArticleUserEntity> otherUsers;

}
