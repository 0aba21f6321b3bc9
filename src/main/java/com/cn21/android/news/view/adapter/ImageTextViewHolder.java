/*
 * Holds the image, title, source and time views of one image-text row.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ImageTextViewHolder {
	public ImageView imageIv;
	public TextView titleTv;
	public TextView sourceTv;
	public TextView timeTv;
}
