/*
 * Views of an article row with three thumbnails, filled from the first three pictures, plus the
 * click listener ArticleListAdapter3 points at the current position on each bind.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TriPicViewHolder {
	public View rootView;
	public TextView summaryTv;
	public ImageView firstPic;
	public ImageView secondPic;
	public ImageView thirdPic;
	public TextView typeTv;
	public TextView recommendTimeTv;
	public ImageView hotIcon;
	public TextView hotTv;
	public ArticleClickListener clickListener;
}
