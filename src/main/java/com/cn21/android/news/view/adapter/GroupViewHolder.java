/*
 * Holds the logo, name and count views of one group row, and forwards a tap on the row to
 * OnGroupClickListener.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public class GroupViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    View container;
    ImageView logoView;
    TextView nameView;
    TextView countView;
    OnGroupClickListener listener;

    public GroupViewHolder(View container, OnGroupClickListener listener) {
        super(container);
        this.container = container;
        this.listener = listener;

        this.logoView = (ImageView) container.findViewById(R.id.publish_type_select_group_iv);
        this.nameView = (TextView) container.findViewById(R.id.publish_type_select_group_name_tv);
        this.countView = (TextView) container.findViewById(R.id.publish_type_select_group_num_tv);

        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if(listener != null){
            // Passes the row view, not the clicked view. getAdapterPosition can return
            // RecyclerView.NO_POSITION (-1) while the adapter has pending changes.
            listener.onGroupClick(container, getAdapterPosition());
        }
    }
}
