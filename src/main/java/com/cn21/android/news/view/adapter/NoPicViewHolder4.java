/*
 * Views of an article row without a thumbnail, plus the click listener ArticleListAdapter3
 * retargets on each bind.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class NoPicViewHolder4 {
	public View rootView;
	public TextView summaryTv;
	public TextView typeTv;
	public TextView recommendTimeTv;
	public ImageView hotIcon;
	public TextView hotTv;
	public ArticleClickListener clickListener;
}
