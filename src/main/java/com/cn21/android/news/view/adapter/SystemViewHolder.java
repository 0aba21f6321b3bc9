/*
 * Holds the avatar, title, content, time and vip-icon views of a system-message row, with no name
 * field, and reports taps on the whole row to an ItemClickListener2 with the row position.
 * MessageAdapter puts objContent in the title and refContent in the content, and always shows the
 * vip icon on these rows.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class SystemViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    CircularImage avatar;
    TextView timeText;
    TextView titleText;
    TextView contentText;
    ImageView vipIcon;

    protected View rootView;
    private ItemClickListener2 listener;

    public SystemViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.rootView = itemView;
        // The root is the only clickable view here; MessageAdapter attaches no avatar listener for
        // system rows.
        this.rootView.setOnClickListener(this);

        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        titleText = (TextView) itemView.findViewById(R.id.msgTitle);
        contentText = (TextView) itemView.findViewById(R.id.msgContent);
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
