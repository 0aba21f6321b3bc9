/*
 * Carries three lists in one response: article users, article groups and hottest articles.
 */
package com.cn21.android.news.model;

import java.util.List;

public class DiscoverRes extends BaseEntity{
	public List<ArticleUserEntity> recomderList;
	public List<ArticleGroupEntity> groupList;
	public List<HottestArticleEntity> list;
}
