/*
 * Holds a bare user reference with only an openid and a nick name, the element type of
 * GroupArticleItem's otherUsers list.
 */
package com.cn21.android.news.model;

public class OtherUser {
    public String openid;
    public String nickName;
}
