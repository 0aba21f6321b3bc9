/*
 * Base holder for article rows. It finds the title, hot icon and hot counter views that every
 * article layout shares, and turns a tap on the whole row into an ArticleClickListener call.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

public class ArticleViewHolder2 extends RecyclerView.ViewHolder implements View.OnClickListener{
    protected TextView titleView;
    protected ImageView hotIconView;
    protected TextView hotView;
    protected ArticleClickListener clickListener;

    public ArticleViewHolder2(View itemView, ArticleClickListener clickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.clickListener = clickListener;
        this.titleView = (TextView) itemView.findViewById(R.id.articleTitle);
        this.hotIconView = (ImageView) itemView.findViewById(R.id.articleHotIcon);
        this.hotView = (TextView) itemView.findViewById(R.id.articleHot);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // With no listener, a tap does nothing beyond the event collector.
        if(clickListener != null){
            int position = this.getPosition();
            // Reports the holder's position with a trailing 1; the search history holder sends 0
            // to the same callback.
            clickListener.onArticleClick(v, position, 1);
        }
    }
}
