/*
 * Holds the two images and the title, subtitle and count text views of one banner row.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class BannerItemViewHolder {
	public ImageView imageIv;
	public TextView titleTv;
	public ImageView secondImageIv;
	public TextView subtitleTv;
	public TextView countTv;
}
