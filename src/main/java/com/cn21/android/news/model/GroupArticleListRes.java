/*
 * Defines an ORMLite row in group_article_res_table that stores a subscription flag, a group id
 * and the articles as the string groupsField. groups is marked persisted = false, so it exists
 * only in memory and is not read back from the table.
 */
package com.cn21.android.news.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "group_article_res_table")
public class GroupArticleListRes{
    @DatabaseField
    public int isSubscribe;

    @DatabaseField
    public int groupId;

    @DatabaseField
    public String groupsField;

    @DatabaseField(persisted = false)
    public List<GroupArticleItem> groups;
}
