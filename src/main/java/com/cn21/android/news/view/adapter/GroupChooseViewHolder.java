/*
 * Plain holder for one group row's views, filled by GroupChooseAdapter.getView and kept as the
 * row's tag. It also keeps the adapter that created it.
 */
package com.cn21.android.news.view.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class GroupChooseViewHolder {
    public TextView nameText;
    public ImageView logoIcon;
    public ImageView checkIcon;
    public RelativeLayout checkLayout;
    public ProgressBar progressBar;
    final GroupChooseAdapter adapter;

    public GroupChooseViewHolder(GroupChooseAdapter adapter) {
        this.adapter = adapter;
    }
}
