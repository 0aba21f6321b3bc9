/*
 * Holds one response with a group's articles, their total, and the group's id, name and
 * subscription flag.
 */
package com.cn21.android.news.model;

import java.util.List;

public class GroupArticleListEntity extends BaseEntity {
    public int total;
    public List<GroupArticleItem> list;
    public Group group;

    public class Group {
        public int groupId;
        public String groupName;
        public int isSubscribe;
    }
}
