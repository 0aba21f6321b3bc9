/*
 * Holds the title, hot icon and hot-count views of one article row in a RecyclerView. It forwards
 * a click anywhere on the row to an optional ItemClickListener2, together with the row's position.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class ArticleItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected TextView title;
    protected ImageView hotIcon;
    protected TextView hot;
    protected View itemView;
    protected ItemClickListener2 listener;

    public ArticleItemViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.itemView = itemView;
        // Registers this holder as the row's click handler, so onClick below runs for a tap
        // anywhere on the row.
        itemView.setOnClickListener(this);
        title = (TextView) itemView.findViewById(R.id.articleTitle);
        hotIcon = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        hot = (TextView) itemView.findViewById(R.id.articleHot);
    }

    @Override
    public void onClick(View view) {
        // The tap is reported to UiEventCollector before the listener runs. With a null listener,
        // nothing else happens.
        UiEventCollector.callOnClick(view);
        if (listener != null) {
            listener.onItemClick(view, getPosition());
        }
    }
}
