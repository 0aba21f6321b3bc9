/*
 * Holds a special topic's title, memo, background picture and article list, with last-ID and
 * last-modified values. It also nests a separate, flat article record type.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

/**
 * 专题所有对象
 */
public class SpecialSubjectEntity extends BaseEntity {

	public String lastId;
	public long lastModified;
	public String memo;
	public String title;
	public String backPicUrl;
    /**
     * Holds ArticleItem objects, not the nested SpecialSubjectItem type.
     */
    public ArrayList<ArticleItem> list;

    /**
     * 专题文章Item
     */
    public static class SpecialSubjectItem
    {
        public String contentUrl;
        public String firstPicUrl;
        public int groupId;
        public String groupName;
        public String id;
        public int isOriginal;
        public int isSubscribe;
        public String originalUrl;
        public int picFlag;
        public long publishTime;
        public int articleType;
        public int weight;// 权重字段
        public String title;
        public ArrayList<String> thumbPicList;
        public ArticleUserEntity user;
    }
}
