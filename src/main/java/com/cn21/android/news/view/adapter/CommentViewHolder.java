/*
 * Holds the avatar, name, time, content, reply and vip-icon views of one comment-message row, and
 * turns a tap on the whole row into an ItemClickListener2 callback with the row's position.
 * MessageAdapter creates it for TYPE_MSG_COMMENT rows. It then writes into the package-private
 * fields directly each time the row is bound.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class CommentViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    CircularImage avatar;
    TextView nameText;
    TextView timeText;
    TextView contentText;
    TextView replyText;
    ImageView vipIcon;

    protected View rootView;
    private ItemClickListener2 listener;

    public CommentViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.rootView = itemView;
        // Only the row root is wired to this holder; MessageAdapter gives the avatar and the reply
        // text their own shared listeners at bind time, so taps on those views do not reach
        // onClick here.
        this.rootView.setOnClickListener(this);

        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameText = (TextView) itemView.findViewById(R.id.userName);
        timeText = (TextView) itemView.findViewById(R.id.msgTime);
        contentText = (TextView) itemView.findViewById(R.id.commentContent);
        replyText = (TextView) itemView.findViewById(R.id.recommentContent);
        vipIcon = (ImageView) itemView.findViewById(R.id.isVip);
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        // With no listener the tap is only passed to UiEventCollector and nothing else happens.
        if (listener != null) {
            // The listener receives the tapped view and the holder's position as RecyclerView
            // reports it, not an index into the message list.
            listener.onItemClick(v, getPosition());
        }
    }

}
