/*
 * User or author model with JSON helpers, so it fits string columns such as ArticleDetailEntity's
 * article_user_json.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;

public class ArticleUserEntity {

    public String openid;
    public String nickName;
    public String iconUrl;
    public int isVip;
    public int userType;
    public int isConcern;

    /**
     * A class literal is enough here because the target type is not generic.
     */
    public static ArticleUserEntity jsonToUserObj(String json) {
        return JsonUtils.fromJson(json, ArticleUserEntity.class);
    }

    public static String userToJson(ArticleUserEntity user) {
        return JsonUtils.toJson(user);
    }
}
