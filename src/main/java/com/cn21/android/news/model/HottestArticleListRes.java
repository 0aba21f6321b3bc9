/*
 * Holds one page of hottest articles with a page count, page number and page size.
 */
package com.cn21.android.news.model;

import java.util.List;

public class HottestArticleListRes extends BaseEntity{
	public int pageCount;
	public int pageNo;
	public int pageSize;
	public List<HottestArticleEntity> list;
}
