/*
 * Holds one page of groups. Inside this class the nested GroupEntity, with an int groupId and a
 * subscription flag, shadows the top-level GroupEntity of the same package, so list holds the
 * nested type.
 */
package com.cn21.android.news.model;

import java.util.List;

public class GroupListEntity extends BaseEntity {
    public List<GroupEntity> list;
    public int pageCount;
    public int pageNum;
    public int pageSize;

    public static class GroupEntity {
        public int groupId;
        public String groupCode;
        public String groupName;
        public String smallLogoUrl;
        public String logoUrl;
        public int isSubscribe;
    }
}
