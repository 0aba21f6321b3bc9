/*
 * Holds the search-term text and the delete icon of one history row. A tap on the whole row is
 * reported to ArticleClickListener with a trailing 0, where article rows send 1.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

public class SearchHistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    TextView contentView;
    ImageView deleteView;
    private ArticleClickListener clickListener;

    public SearchHistoryViewHolder(View itemView, ArticleClickListener clickListener) {
        super(itemView);
        this.clickListener = clickListener;
        this.contentView = (TextView) itemView.findViewById(R.id.searchContent);
        // The delete icon gets its own listener from the adapter at bind time, separate from the
        // row click listener set below.
        this.deleteView = (ImageView) itemView.findViewById(R.id.delItem);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if(clickListener != null) {
            int position = this.getPosition();
            clickListener.onArticleClick(v, position, 0);
        }
    }
}
