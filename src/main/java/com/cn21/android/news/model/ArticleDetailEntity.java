/*
 * Article detail model that is also an ORMLite row in tb_article_content. Scalar fields map to
 * columns. Lists and nested objects have no column, so their data is kept in JSON string columns:
 * article_pic_list_json, article_user_json, others_users_list_json and related_article_list_json.
 * Fields without @DatabaseField are not persisted. The static helpers turn a list of image URLs to
 * and from JSON through JsonUtils.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "tb_article_content")
public class ArticleDetailEntity {
    @DatabaseField(generatedId = true)
    public int _id;

    @DatabaseField(columnName = "article_id")
    public String id;
    //标题
    @DatabaseField(columnName = "title")
    public String title;
    //标签列表
    @DatabaseField(columnName = "tags")
    public String tags;
    //分组id
    @DatabaseField(columnName = "group_id")
    public int groupId;

    @DatabaseField(columnName = "group_name")
    public String groupName;

    /**
     * Stored under column other_user_num, so queries must use that name rather than the field
     * name.
     */
    @DatabaseField(columnName = "other_user_num")
    public int total;

    @DatabaseField(columnName = "content_url")
    public String contentUrl;
    @DatabaseField(columnName = "original_url")
    public String originalUrl;
    //是否原创
    @DatabaseField(columnName = "is_original")
    public int isOriginal;
    //发布时间
    @DatabaseField(columnName = "publish_time")
    public long publishTime;
    //总评论数
    @DatabaseField(columnName = "comment_num")
    public int commentNum;
    //阅读数量
    @DatabaseField(columnName = "read_num")
    public int readNum;
    //简介
    @DatabaseField(columnName = "summary")
    public String summary;
    //score
    @DatabaseField(columnName = "weight")
    public int weight;
    @DatabaseField(columnName = "article_type")
    public int articleType;
    //图片列表Json
    public List<ArticlePicture> articlePictureList;
    /**
     * JSON text for the picture list, since articlePictureList itself has no column.
     */
    @DatabaseField(columnName = "article_pic_list_json")
    public String articlePicListJson;

    @DatabaseField(columnName = "tag_ids")
    public String tagIds;

    @DatabaseField(columnName = "source_name")
    public String sourceName;

    /**
     * Not annotated, so it is not saved; the same holds for isStore, picList, articlePictureList,
     * relatedArticles, otherUsers and user.
     */
    public String userAlias;
    @DatabaseField(columnName = "is_dig")
    public int isLike;
    @DatabaseField(columnName = "dig_num")
    public int digNum;
    public int isStore;
    @DatabaseField(columnName = "first_pic_url")
    public String firstPicUrl;
    public List<String> picList;
    @DatabaseField(columnName = "content")
    public String content;
    /**
     * Author kept as a JSON string because the user object field has no column.
     */
    @DatabaseField(columnName = "article_user_json")
    public String articleUserJson;
    @DatabaseField(columnName = "others_users_list_json")
    public String otherUserJson;
    public RelatedArticlesEntity relatedArticles;
    @DatabaseField(columnName = "related_article_list_json")
    public String relatedArticleListJson;
    public ArrayList<ArticleUserEntity> otherUsers;
    public ArticleUserEntity user;
    /**
     * Serializes the URL list with JsonUtils for storage in a string column.
     */
    public static String picListToJson(List<String> picList) {
        return JsonUtils.toJson(picList);
    }
    public static List<String> jsonToPicList(String json) {
        // The anonymous TypeToken subclass keeps the List<String> element type at runtime, which a
        // plain List.class could not give the parser.
        return JsonUtils.fromJson(json, new TypeToken<List<String>>() {
        });
    }
    /**
     * One picture entry with its URL, width, height and id, as held in articlePictureList.
     */
    public static class ArticlePicture {
        public String picUrl;
        public int picWidth;
        public int picHeight;
        public int id;
    }
}
