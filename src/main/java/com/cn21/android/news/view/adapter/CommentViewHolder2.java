/*
 * Caches the seven child views of a comment_list_item row by id, so CommentAdapter can bind a
 * comment without repeated lookups. The fields are public because the adapter sets text, images
 * and click listeners on them directly.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

public class CommentViewHolder2 extends RecyclerView.ViewHolder {

    public ImageView portraitView;
    public TextView nickNameView;
    public TextView timeView;
    public ImageView goodIcon;
    public TextView supportCountView;
    public TextView contentView;
    public TextView parentReviewView;

    public CommentViewHolder2(View itemView) {
        super(itemView);
        portraitView = (ImageView) itemView.findViewById(R.id.user_portrait);
        nickNameView = (TextView) itemView.findViewById(R.id.user_nick_name_tv);
        timeView = (TextView) itemView.findViewById(R.id.publish_time_tv);
        goodIcon = (ImageView) itemView.findViewById(R.id.icon_good);
        // Count shown beside the like icon. CommentClickListener finds the same id from the row
        // view when a like is tapped.
        supportCountView = (TextView) itemView.findViewById(R.id.top_count_tv);
        contentView = (TextView) itemView.findViewById(R.id.comment_content_tv);
        parentReviewView = (TextView) itemView.findViewById(R.id.parent_review_tv);
    }
}
