/*
 * Holds the views of a card showing three article pictures side by side, plus author, label, time
 * and hot fields, which adapters in this package write directly. All lookups happen once in the
 * constructor, which also makes the holder the card's click listener and hides the group label
 * these cards never use.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class ThreePicViewHolder extends ArticleItemViewHolder {
    ImageView articleImage1;
    ImageView articleImage2;
    ImageView articleImage3;

    CircularImage avatar;
    TextView nameView;
    ImageView vipFlag;
    TextView originalView;
    RelativeLayout cardLayout;
    TextView timeView;
    private TextView groupView;

    public ThreePicViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView, listener);
        // The adapter fills these three in order from the first three entries of the item's
        // thumbnail list.
        articleImage1 = (ImageView) itemView.findViewById(R.id.articleImage1);
        articleImage2 = (ImageView) itemView.findViewById(R.id.articleImage2);
        articleImage3 = (ImageView) itemView.findViewById(R.id.articleImage3);

        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameView = (TextView) itemView.findViewById(R.id.userName);
        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
        cardLayout.setOnClickListener(this);
        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        originalView = (TextView) itemView.findViewById(R.id.isOriginal);
        timeView = (TextView) itemView.findViewById(R.id.articleTime);
        groupView = (TextView) itemView.findViewById(R.id.articleGroup);
        // GONE rather than INVISIBLE, so the hidden group label takes up no space.
        groupView.setVisibility(View.GONE);
    }
}
