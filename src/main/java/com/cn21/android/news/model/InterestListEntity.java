/*
 * Holds one page of interest tags, each with an id, name, picture URL and subscription flag, plus
 * paging counts.
 */
package com.cn21.android.news.model;

import java.util.List;

public class InterestListEntity extends BaseEntity {
    public List<InterestEntity> tags;
    public int pageCount;
    public int pageSize;
    public int pageNum;

    public static class InterestEntity{
        public int tagId;
        public String tagName;
        public String picUrl;
        public int isSubscribe;
    }
}
