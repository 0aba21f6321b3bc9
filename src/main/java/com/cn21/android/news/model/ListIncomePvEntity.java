/*
 * Holds a list of items, each with a distDate long, a page view count and an income amount as
 * ints.
 */
package com.cn21.android.news.model;

import java.util.List;

public class ListIncomePvEntity extends BaseEntity {
	public List<IncomePv> items;
	
	public static class IncomePv{
		public long distDate;
		public int pageview;
		public int incomeAmount;
	}
	
}
