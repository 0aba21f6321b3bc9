/*
 * Holder for ArticleListAdapter's topic header row. It only looks up the picture, title and
 * summary views, which bindHeader fills from the values given to setHeaderInfo.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

public class HeaderViewHolder extends RecyclerView.ViewHolder {
    View itemView;

    ImageView picView;
    TextView titleView;
    TextView summaryView;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        this.picView = (ImageView) itemView.findViewById(R.id.special_subject_header_pic_iv);
        this.titleView = (TextView) itemView.findViewById(R.id.special_subject_header_title_tv);
        this.summaryView = (TextView) itemView.findViewById(R.id.special_subject_header_summary_tv);
    }
}
