/*
 * Holds the avatar, name, time, reply, comment and vip-icon views of a reply-message row, and
 * turns a tap on the whole row into ItemClickListener2.onItemClick with the row position.
 * MessageAdapter creates it for TYPE_MSG_REPLY rows, fills the fields and adds its own avatar
 * listener.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class ReplyViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {

    CircularImage avatar;
    TextView nameText;
    TextView timeText;
    TextView replyText;
    TextView commentText;
    ImageView vipIcon;

    protected View rootView;
    private ItemClickListener2 listener;

    public ReplyViewHolder(View itemView, ItemClickListener2 listener) {
        super(itemView);
        this.listener = listener;
        this.rootView = itemView;
        // Only the row root is wired here; the avatar gets MessageAdapter's shared user listener
        // at bind time.
        this.rootView.setOnClickListener(this);

        avatar = (CircularImage) itemView.findViewById(R.id.userImg);
        nameText = (TextView) itemView.findViewById(R.id.userName);
        timeText = (TextView) itemView.findViewById(R.id.msgTime);
        replyText = (TextView) itemView.findViewById(R.id.replyContent);
        // R.id.commentContent here shows refContent, while in the comment-message layout the same
        // id shows objContent.
        commentText = (TextView) itemView.findViewById(R.id.commentContent);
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
