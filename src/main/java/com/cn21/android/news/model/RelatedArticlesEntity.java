/*
 * Holds related articles with a list type and a total, and converts them to and from JSON through
 * JsonUtils.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RelatedArticlesEntity {

    public String listType;

    public int total;

    public ArrayList<ArticleItem> list;

    public static RelatedArticlesEntity jsonToRelatedArticles(String json) {
        // The anonymous TypeToken subclass keeps the target type for deserialization.
        return JsonUtils.fromJson(json, new TypeToken<RelatedArticlesEntity>() {});
    }

    public static String relatedArticlesToJson(RelatedArticlesEntity data) {
        return JsonUtils.toJson(data);
    }
}
