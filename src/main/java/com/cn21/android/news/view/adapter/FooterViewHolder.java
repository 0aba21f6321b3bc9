/*
 * Holder for ArticleListAdapter's footer row. It exposes the label TextView and passes taps
 * anywhere on the row to an ItemClickListener.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class FooterViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    View itemView;
    ItemClickListener listener;
    TextView nameText;

    public FooterViewHolder(View itemView, ItemClickListener listener) {
        super(itemView);
        this.itemView = itemView;
        this.itemView.setOnClickListener(this);
        this.listener = listener;
        this.nameText = (TextView) itemView.findViewById(R.id.footer_handle_name_tv);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if(this.listener != null){
            // Passes the raw adapter position, not a data index; with 5 articles and a header, the
            // footer reports 6.
            this.listener.onItemClick(itemView, this.getAdapterPosition());
        }
    }
}
