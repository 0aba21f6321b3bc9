/*
 * Represents an article in a group list, with its author held both as a User object and as the
 * JSON string userField. jsonToUserObj and userToJson convert between the two through JsonUtils.
 * getItemViewType picks the layout from the size of the inherited thumbPicList.
 */
package com.cn21.android.news.model;

import com.cn21.android.news.util.JsonUtils;

import java.util.List;

public class GroupArticleItem extends BaseItemEntity {
    public String id;

    public int groupId;

    public int weight;

    public String title;
    public long publishTime;// 发表时间
    public int articleType;// 文章类型
    public int isOriginal;
    public String originalUrl;

    public String firstPicUrl;

    public String userField;// 用户资料

    public User user;

    public int isSubscribe;
    public int total;
    public List<OtherUser> otherUsers;
    public String groupName;

    public String thumbPicListField;
    public int picFlag;

    public boolean showDislike;

    public static class User{
        public String nickName;
        public String iconUrl;
        public String openid;
        public int userType;
        public int isVip;
    }

    public static GroupArticleItem.User jsonToUserObj(String userField){
        return JsonUtils.fromJson(userField, GroupArticleItem.User.class);
    }

    public static String userToJson(GroupArticleItem.User user){
        return JsonUtils.toJson(user);
    }

    @Override
    public int getItemViewType() {
        // For example, a null or empty list gives 3, one or two pictures give 4, and three or more
        // give 5.
        if(thumbPicList == null || thumbPicList.size() == 0){ // 1、无图或没有缩略图
            return 3;
        }else if(thumbPicList.size() < 3){ // 2.少于3张
            return 4;
        }else{ // 3.三图
            return 5;
        }
    }
}
