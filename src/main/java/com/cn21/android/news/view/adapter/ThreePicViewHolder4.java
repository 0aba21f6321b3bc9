/*
 * Caches the child views of a three-picture article row. image1 to image3 take the first three
 * thumbnails in order.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class ThreePicViewHolder4 {

    public TextView title;
    public TextView hot;
    public ImageView hotIcon;
    public ImageView image1;
    public ImageView image2;
    public ImageView image3;
    public TextView time;
}
