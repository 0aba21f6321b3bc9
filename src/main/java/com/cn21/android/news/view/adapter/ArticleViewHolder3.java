/*
 * Row holder for the no-picture article layout that ArticleListAdapter creates. It finds the
 * author, title, hot-count and group views and turns clicks on them into listener callbacks that
 * carry the article's data index. Taps on the avatar or name go to AvatarClickListener and taps on
 * the group label go to GroupClickListener. Taps or long presses anywhere else on the row go to
 * the item listeners. Positions come from ArticleListAdapter.adjustedPosition, so they skip the
 * header row.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class ArticleViewHolder3 extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{

    /**
     * Hides the RecyclerView.ViewHolder field of the same name; both hold the row view passed in.
     */
    View itemView;

    CircularImage avatar;
    TextView nameText;
    TextView originalText;
    TextView groupView;
    TextView titleText;
    ImageView hotIcon;
    TextView hotText;
    ImageView vipIcon;

    /**
     * Any of these may be null; each callback checks for that before calling.
     */
    ItemClickListener itemClickListener;
    AvatarClickListener avatarClickListener;
    ItemLongClickListener itemLongClickListener;
    GroupClickListener groupClickListener;

    public ArticleViewHolder3(View itemView, ItemClickListener itemListener,ItemLongClickListener itemLongClickListener,AvatarClickListener avatarListener, GroupClickListener groupClickListener) {
        super(itemView);
        this.itemView = itemView;
        this.itemClickListener = itemListener;
        this.itemLongClickListener = itemLongClickListener;
        this.avatarClickListener = avatarListener;
        this.groupClickListener = groupClickListener;

        this.avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        this.nameText = (TextView) itemView.findViewById(R.id.userName);
        this.originalText = (TextView) itemView.findViewById(R.id.isOriginal);
        this.titleText = (TextView) itemView.findViewById(R.id.articleTitle);
        this.hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        this.hotText = (TextView) itemView.findViewById(R.id.articleHot);
        this.vipIcon = (ImageView) itemView.findViewById(R.id.userVipFlag);
        this.groupView = (TextView) itemView.findViewById(R.id.articleGroup);

        // Only these views get this handler. Every other tap lands on itemView and takes the
        // default branch.
        this.avatar.setOnClickListener(this);
        this.nameText.setOnClickListener(this);
        this.itemView.setOnClickListener(this);
        this.itemView.setOnLongClickListener(this);
        this.groupView.setOnClickListener(this);
    }

    /**
     * With a header present, tapping the avatar on the row at adapter position 3 reports 2, the
     * index into the articles list.
     */
    @Override
    public void onClick(View v) {
        // Reports the click to UiEventCollector before dispatching it.
        UiEventCollector.callOnClick(v);
        switch (v.getId()) {
            case R.id.userImg:
            case R.id.userName:
            case R.id.isOriginal:
                if (this.avatarClickListener != null) {
                    this.avatarClickListener.onAvatarClick(ArticleListAdapter.adjustedPosition(this));
                }
                break;
            case R.id.articleGroup:
                if (this.groupClickListener != null) {
                    this.groupClickListener.onGroupClick(this.groupView, ArticleListAdapter.adjustedPosition(this));
                }
                break;
            default:
                if (this.itemClickListener != null) {
                    this.itemClickListener.onItemClick(itemView, ArticleListAdapter.adjustedPosition(this));
                }
        }

    }

    /**
     * Returns true only when a listener handled the long press, which consumes it. Returning false
     * leaves the event unhandled for the system.
     */
    @Override
    public boolean onLongClick(View v) {
        if (this.itemLongClickListener != null) {
            this.itemLongClickListener.onItemLongClick(itemView, ArticleListAdapter.adjustedPosition(this));
            return true;
        }
        return false;
    }
}
