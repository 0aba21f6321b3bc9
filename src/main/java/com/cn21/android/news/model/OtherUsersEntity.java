/*
 * Holds a list of users plus a total count, and converts that object to and from JSON through
 * JsonUtils.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * package：com.cn21.android.news.model
 * describe :潮人列表对象
 */
public class OtherUsersEntity {

    public List<UserEntity> list;
    public int total;

    public static OtherUsersEntity jsonToOtherUser(String json) {
        // The anonymous TypeToken subclass keeps the full target type, so JsonUtils can
        // deserialize into OtherUsersEntity.
        return JsonUtils.fromJson(json, new TypeToken<OtherUsersEntity>() {
        });
    }

    public static String otherUserToJson(OtherUsersEntity otherUser) {
        return JsonUtils.toJson(otherUser);
    }
}
