/*
 * Serializable share payload: article ID, title, text, picture and link, plus an activity-share
 * flag.
 */
package com.cn21.android.news.model;

import java.io.Serializable;

/**
 * 微信微博分享对象model
 */
public class WeiBoShareEntity implements Serializable{

    public String articleId;
    public String shareContent;
    public String sharePicUrl;
    public String shareTitle;
    public String shareUrl;
    public boolean isShareActivity;
}
