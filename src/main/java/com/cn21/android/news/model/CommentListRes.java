/*
 * Carries one page of comments with paging numbers and comment, flower and egg counts; pageCount
 * stays -1 unless a value is assigned.
 */
package com.cn21.android.news.model;

import java.util.List;

public class CommentListRes extends BaseEntity{
	public int eggNum;
	public int flowerNum;
	public List<CommentEntity> list;
	public int page;
	public int pageCount = -1;
	public int pageSize;
	public int reviewNum;
}
