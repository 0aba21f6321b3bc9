/*
 * Holds the views and click callbacks that every article card row shares. The constructor looks up
 * the avatar, author name, title, hot icon and hot count views once by resource id. It also stores
 * the two ItemClickListener2 callbacks so that subclasses can call them from their own click
 * handling.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class BaseArticleViewHolder extends RecyclerView.ViewHolder{
    protected View itemView;
    protected CircularImage userImage;
    protected TextView userNameView;
    protected TextView titleView;
    protected ImageView hotIcon;
    protected TextView hotView;
    /**
     * Receives whole-card taps from subclasses, and group-tag taps go to the next field. Either
     * may be null, and subclasses check for that before calling.
     */
    protected ItemClickListener2 cardClickListener;
    protected ItemClickListener2 groupClickListener;

    public BaseArticleViewHolder(View itemView, ItemClickListener2 click, ItemClickListener2 groupClick) {
        super(itemView);
        cardClickListener = click;
        groupClickListener = groupClick;
        this.itemView = itemView;
        userImage = (CircularImage) itemView.findViewById(R.id.userImg);
        userNameView = (TextView) itemView.findViewById(R.id.userName);
        titleView = (TextView) itemView.findViewById(R.id.articleTitle);

        hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        hotView = (TextView) itemView.findViewById(R.id.articleHot);
    }


}
