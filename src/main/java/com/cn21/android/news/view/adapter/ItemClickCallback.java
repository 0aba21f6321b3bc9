/*
 * Receives the list position of a clicked row, as ArticleClickListener sends it.
 */
package com.cn21.android.news.view.adapter;

public interface ItemClickCallback
{
	public void onItemClick(int p);
}
