/*
 * Describes one focus picture item: title, links, thumbnail, publish info, weight, content and
 * group ids, and an author. As a Serializable class, Java serialization of it also needs its user
 * field's type to be serializable.
 */
package com.cn21.android.news.model;

import java.io.Serializable;

public class FocusPicEntity implements Serializable{
	public String title;
	public String id;
    public String linkUrl;
    public int isOriginal;
    public String thumbPicUrl;
    public String originalUrl;
    public int articleStyle;
    public String publishTime;
    public String sourceName;
    public int weight;
    public int contentId;
    public int groupId;
    public String groupName;
    public ArticleUserEntity user;
}
