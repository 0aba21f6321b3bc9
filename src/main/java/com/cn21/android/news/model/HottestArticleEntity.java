/*
 * Represents an article in the hottest list, with its author both as an object and as a JSON
 * string, plus a group id and name. getItemViewType chooses the layout from the inherited
 * thumbPicList.
 */
package com.cn21.android.news.model;

public class HottestArticleEntity extends BaseItemEntity {
	public String id;
	public String firstPicUrl;
	public String originalUrl;
	public int articleType;
	public String title;
    public long publishTime;// 发表时间
    public long expireTime;
    public int isOriginal;
    public int weight;
    public ArticleUserEntity user;
    public String userField;

    public String contentUrl;
    public int userType;

    public int groupId;// 栏目id
    public String groupName;// 栏目名称

    @Override
    public int getItemViewType() {
        // For example, no pictures gives 3, two pictures give 4, and three or more give 5.
        if(thumbPicList == null || thumbPicList.size() == 0){ // 1、无图或没有缩略图
            return 3;
        }else if(thumbPicList.size() < 3){ // 2.少于3张
            return 4;
        }else if(thumbPicList.size() >= 3){ // 3.三图
            return 5;
        }else{
            return 0;
        }
    }
}
