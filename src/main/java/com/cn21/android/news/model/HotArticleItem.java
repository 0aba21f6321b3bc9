/*
 * Represents an article for the hot list, stored as an ORMLite row in discover_hot_article_table.
 * The author reaches the table only as the JSON string userField, which jsonToUserObj and
 * userToJson convert to and from the unpersisted user object; thumbnails are stored as the string
 * column thumbPicListField. expireTime, user and showDislike have no DatabaseField and stay out of
 * the table.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "discover_hot_article_table")
public class HotArticleItem extends BaseItemEntity {
    /**
     * _id is the generated row key, separate from the article id kept as a plain column in id.
     */
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField
    public String id;

    @DatabaseField(columnName = "weight")
    public int weight;

    @DatabaseField(columnName = "title")
    public String title;
    @DatabaseField(columnName = "publishTime")
    public long publishTime;// 发表时间

    public long expireTime;// 文章失效

    @DatabaseField(columnName = "articleType")
    public int articleType;// 文章类型
    @DatabaseField(columnName = "isOriginal")
    public int isOriginal;

    @DatabaseField(columnName = "originalUrl")
    public String originalUrl;

    @DatabaseField(columnName = "firstPicUrl")
    public String firstPicUrl;

    /*JSON--->bean*/
    @DatabaseField
    public String userField;// 用户资料

    public User user;

    @DatabaseField(columnName = "thumbPicListField")
    public String thumbPicListField;

    /* 不喜欢标识 */
    public boolean showDislike;

    @DatabaseField
    public int picFlag;

    /**
     * Each new object starts with deleteFlag set to delete, and that value is written to the
     * column.
     */
    @DatabaseField
    public String deleteFlag = "delete";

    public static class User{
        public String nickName;
        public String iconUrl;
        public String openid;
    }

    public static HotArticleItem.User jsonToUserObj(String userField){
        return JsonUtils.fromJson(userField, HotArticleItem.User.class);
    }

    public static String userToJson(HotArticleItem.User user){
        return JsonUtils.toJson(user);
    }

    @Override
    public int getItemViewType() {
        // Every hot item reports view type 0, whatever its pictures.
        return 0;
    }
}
