/*
 * Holder for a user row in FriendsListAdapter. It exposes the avatar, name, follow-count,
 * follow-button and VIP views for binding, and reports taps on the row to an ArticleClickListener.
 * The follow button gets its own listener from the adapter, so its taps go there instead.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

public class UserViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public CircularImage avatar;
    public TextView nameText;
    public TextView fansText;
    public ImageView followButton;
    public ImageView vipIcon;
    /**
     * Hides the superclass field of the same name; both hold the row view.
     */
    public View itemView;
    private ArticleClickListener clickListener;

    public UserViewHolder(View itemView, ArticleClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.avatar = (CircularImage) itemView.findViewById(R.id.userImage);
        this.nameText = (TextView) itemView.findViewById(R.id.userName);
        this.fansText = (TextView) itemView.findViewById(R.id.fansNum);
        this.followButton = (ImageView) itemView.findViewById(R.id.gzBtn);
        this.vipIcon = (ImageView) itemView.findViewById(R.id.isVip);
        this.itemView = itemView;

        this.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if (this.clickListener != null) {
            // Passes the tapped row view, its position and a fixed action code of 2.
            this.clickListener.onActionClick(v, this.getPosition(), 2);
        }
    }
}
