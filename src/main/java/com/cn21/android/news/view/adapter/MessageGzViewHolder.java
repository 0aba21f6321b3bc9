/*
 * Holds the avatar, name, time and vip-icon views of a TYPE_MSG_GZ message row and reports taps on
 * the whole row to an ItemClickListener2 together with the row position. MessageAdapter fills the
 * package-private fields when binding and puts the bound MessageEntity on rootView as its tag.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class MessageGzViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    CircularImage avatar;
    TextView nameText;
    TextView timeText;
    ImageView vipIcon;

    protected View rootView;
    private ItemClickListener2 listener;

    public MessageGzViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.rootView = itemView;
        // The root is the only view wired here; MessageAdapter adds no avatar listener for this
        // row type, so avatar taps also count as row taps.
        this.rootView.setOnClickListener(this);

        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameText = (TextView) itemView.findViewById(R.id.userName);
        timeText = (TextView) itemView.findViewById(R.id.msgTime);
        vipIcon = (ImageView) itemView.findViewById(R.id.isVip);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // With no listener the tap is only passed to UiEventCollector.
        if (listener != null) {
            listener.onItemClick(v, getPosition());
        }
    }

}
