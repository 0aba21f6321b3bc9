/*
 * Holds the title, hot icon and hot count views of one article row, and turns a tap anywhere on
 * the row into an ItemClickListener2 callback with the row's position. The picture-specific
 * holders extend it.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

class ArticleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {
    protected TextView titleText;
    protected ImageView hotIcon;
    protected TextView hotText;
    protected View itemView;
    protected ItemClickListener2 listener;

    public ArticleViewHolder(View itemView,ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.itemView = itemView;
        // The holder itself is the row's click listener, so subclasses override onClick and call
        // up to keep the callback.
        this.itemView.setOnClickListener(this);
        this.titleText = (TextView) itemView.findViewById(R.id.articleTitle);
        this.hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        this.hotText = (TextView) itemView.findViewById(R.id.articleHot);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // With a null listener the tap gets no callback.
        if (listener != null) {
            listener.onItemClick(v, getPosition());
        }
    }

}
