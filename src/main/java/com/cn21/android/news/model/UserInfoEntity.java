/*
 * A user's profile together with a page of that user's recommended articles and paging values.
 */
package com.cn21.android.news.model;

import java.util.ArrayList;

public class UserInfoEntity extends BaseEntity {

	public int total;
	public ArrayList<RecommendInfoListEntity.RecommendInfoEntity> list;
	public long lastModified;
	public UserEntity user;
	public String lastOpenId;
}
