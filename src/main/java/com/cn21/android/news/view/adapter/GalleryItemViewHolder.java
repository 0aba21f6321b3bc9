/*
 * Holds four images and the title, subtitle and count text views of one gallery row.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class GalleryItemViewHolder {
	public ImageView imageIv;
	public TextView titleTv;
	public ImageView secondImageIv;
	public TextView subtitleTv;
	public ImageView thirdImageIv;
	public ImageView fourthImageIv;
	public TextView countTv;
}
