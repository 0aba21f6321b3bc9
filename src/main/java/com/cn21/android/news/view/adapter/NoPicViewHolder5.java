/*
 * Caches the four child views of a no-picture article row, stored as the row view's tag.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public class NoPicViewHolder5 {

    public TextView title;
    public TextView hot;
    public ImageView hotIcon;
    public TextView time;
}
