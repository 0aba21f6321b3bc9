/*
 * Base holder for a stored-article card. It finds the views every card shares and turns taps into
 * ItemActionListener calls, each with getAdapterPosition(). Portrait and presenter-name clicks go
 * to onPortraitClick, a click on store_item_wrapper goes to onItemClick, and a long press there
 * goes to onItemLongClick. The adapter sets the listener at bind time; without one, clicks do
 * nothing and long presses are not consumed.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.lhbg.qlyxqta.upsk.R;

public abstract class StoreItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    View checkView;
    ImageView portraitView;
    TextView presenterView;
    TextView timeView;
    TextView titleView;
    private ItemActionListener actionListener;

    public StoreItemViewHolder(View itemView) {
        super(itemView);
        // Listeners are attached without null checks, so each of these ids must exist in the card
        // layout.
        checkView = itemView.findViewById(R.id.img_check);
        portraitView = (ImageView) itemView.findViewById(R.id.img_user_portrait);
        portraitView.setOnClickListener(this);
        presenterView = (TextView) itemView.findViewById(R.id.txt_presenter);
        presenterView.setOnClickListener(this);
        timeView = (TextView) itemView.findViewById(R.id.txt_present_time);
        titleView = (TextView) itemView.findViewById(R.id.txt_article_title);
        View contentView = itemView.findViewById(R.id.store_item_wrapper);
        contentView.setOnClickListener(this);
        contentView.setOnLongClickListener(this);
    }

    public void setListener(ItemActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        int viewId = v.getId();
        // getAdapterPosition can be RecyclerView.NO_POSITION while the adapter is updating, and
        // the value is passed on unchanged.
        int position = this.getAdapterPosition();
        switch (viewId) {
            case R.id.img_user_portrait:
                if (actionListener != null) {
                    actionListener.onPortraitClick(position);
                }
                break;

            // The presenter name counts as a tap on the portrait.
            case R.id.txt_presenter:
                if (actionListener != null) {
                    actionListener.onPortraitClick(position);
                }
                break;

            case R.id.store_item_wrapper:
                if (actionListener != null) {
                    actionListener.onItemClick(position);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns true only when a listener took the press, which consumes it so no click follows.
        boolean result = false;

        if (actionListener != null) {
            int position = this.getAdapterPosition();
            actionListener.onItemLongClick(position);
            result = true;
        }

        return result;
    }


}
