/*
 * Holds the date, title and picture views of a past-special row, and reports taps on its container
 * layout to ItemClickListener2 with the clicked view and the holder's position.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

class PastSpecialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    RelativeLayout container;
    TextView timeView;
    TextView titleView;
    ImageView imageView;
    private ItemClickListener2 listener;
    /**
     * The owning adapter, set once at construction.
     */
    final PastSpecialAdapter adapter;

    public PastSpecialViewHolder(PastSpecialAdapter adapter, View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.adapter = adapter;
        this.listener = listener;
        container = (RelativeLayout) itemView.findViewById(R.id.special_item_rly);
        timeView = (TextView) itemView.findViewById(R.id.special_time_iv);
        titleView = (TextView) itemView.findViewById(R.id.special_title_tv);
        imageView = (ImageView) itemView.findViewById(R.id.special_item_img);
        // Only the container layout found by id takes clicks.
        container.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // With no listener, a tap does nothing beyond the event collector.
        if (this.listener != null) {
            this.listener.onItemClick(v, this.getPosition());
        }
    }
}
