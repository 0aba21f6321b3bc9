/*
 * Abstract base for list rows. Subclasses report an int view type from the constants here, and
 * every row carries read state and a thumbnail URL list.
 */
package com.cn21.android.news.model;

import java.util.List;

public abstract class BaseItemEntity {

    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    //无图
    public static final int TYPE_NO_PIC_ITEM = 3;
    //单图
    public static final int TYPE_SINGLE_PIC_ITEM = 4;
    public static final int TYPE_THREE_PIC_ITEM = 5;
    //时间分隔线
    public static final int TYPE_TIME_ITEM = 6;
    // 关注消息
    public static final int TYPE_MSG_GZ = 7;
    // 评论消息
    public static final int TYPE_MSG_COMMENT = 8;
    // 回复消息
    public static final int TYPE_MSG_REPLY = 9;
    // 系统消息
    public static final int TYPE_MSG_SYSTEM = 10;
    public static final int TYPE_COMMENT_TARGET_ARTICLE = 11;
    public static final int TYPE_COMMENT_TARGET_COMMENT = 12;



    /**
     * Must return one of the TYPE_ constants; ArticleItem derives its value from the divider flag
     * and thumbPicList size.
     */
    public abstract int getItemViewType();

    public boolean hasRead;
    /**
     * Can be null; ArticleItem treats null the same as an empty list.
     */
    public List<String> thumbPicList;



}
