/*
 * Holds the views of a card without pictures for the adapters in this package, which write its
 * package-private fields directly while binding. The constructor looks up each view by id, makes
 * itself the click listener of the whole card, and hides the group label, which these cards never
 * show.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class NoPicViewHolder extends ArticleItemViewHolder {

    CircularImage avatar;
    TextView nameView;
    ImageView vipFlag;
    TextView originalView;
    RelativeLayout cardLayout;
    TextView timeView;
    private TextView groupView;

    public NoPicViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView, listener);
        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameView = (TextView) itemView.findViewById(R.id.userName);
        vipFlag = (ImageView) itemView.findViewById(R.id.userVipFlag);
        cardLayout = (RelativeLayout) itemView.findViewById(R.id.cardLayout);
        // Taps anywhere on the card go to this holder's onClick.
        cardLayout.setOnClickListener(this);
        originalView = (TextView) itemView.findViewById(R.id.isOriginal);
        timeView = (TextView) itemView.findViewById(R.id.articleTime);
        groupView = (TextView) itemView.findViewById(R.id.articleGroup);
        groupView.setVisibility(View.GONE);
    }
}
