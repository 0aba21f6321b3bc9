/*
 * Holds the views of a card with one article picture, filled in by adapters in the same package
 * through its package-private fields. The constructor looks up every view by id once, so binding
 * does no lookups, and it hides the group label because these cards never show it.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class SinglePicViewHolder extends ArticleItemViewHolder {
    ImageView articleImage;

    ImageView vipFlag;
    CircularImage avatar;
    TextView nameView;
    RelativeLayout cardLayout;
    TextView originalView;
    TextView timeView;
    private TextView groupView;

    public SinglePicViewHolder(View itemView, ItemClickListener2 clickListener) {
        super(itemView, clickListener);
        articleImage = (ImageView) itemView.findViewById(R.id.articleImage);

        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameView = (TextView) itemView.findViewById(R.id.userName);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
        // Registers this holder as the card's click handler, so taps anywhere on the card reach
        // this holder's onClick.
        cardLayout.setOnClickListener(this);
        originalView = (TextView) itemView.findViewById(R.id.isOriginal);
        timeView = (TextView) itemView.findViewById(R.id.articleTime);
        groupView = (TextView) itemView.findViewById(R.id.articleGroup);
        groupView.setVisibility(View.GONE);
    }
}
