/*
 * Caches the child views of a single-picture article row, including its one thumbnail, as the row
 * view's tag.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class SinglePicViewHolder5 {

    public TextView title;
    public TextView hot;
    public ImageView hotIcon;
    public ImageView image;
    public TextView time;
}
