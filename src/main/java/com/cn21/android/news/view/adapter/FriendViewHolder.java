/*
 * Holds the views of one friend row and routes its two gestures: a short tap goes to
 * ItemClickListener2.onItemClick and a long press goes to FooterListener.onFooterClick. Both
 * callbacks receive the item view and getAdapterPosition(). The fields are package-private so a
 * binding adapter can fill them directly.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

public class FriendViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    TextView followNumText;
    TextView nameText;
    CircularImage avatar;
    ImageView originalIcon;
    View listRow;
    ImageView vipIcon;

    ItemClickListener2 listener;
    FooterListener longListener;

    public FriendViewHolder(View itemView,
                            ItemClickListener2 listener,
                            FooterListener longListener) {
        super(itemView);

        // The item view gets this holder as both listeners before the listener fields are assigned
        // below; this order is harmless because no callback can run until construction has
        // finished.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        followNumText = (TextView) itemView.findViewById(R.id.friends_info_follow_num_tv);
        nameText = (TextView) itemView.findViewById(R.id.friends_info_name_tv);
        avatar = (CircularImage) itemView.findViewById(R.id.friends_info_user_icon_iv);
        originalIcon = (ImageView) itemView.findViewById(R.id.friends_info_is_original_iv);
        listRow = itemView.findViewById(R.id.friends_info_list_rl);
        vipIcon = (ImageView) itemView.findViewById(R.id.friends_info_user_is_vip_iv);

        this.listener = listener;
        this.longListener = longListener;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if (listener != null) {
            // getAdapterPosition() returns RecyclerView.NO_POSITION (-1) while the row is being
            // removed or a layout is pending, and that value is passed on unchanged.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true consumes the long press so no ordinary click follows it; with no long
        // listener it returns false and the view's normal handling continues.
        if (longListener != null) {
            longListener.onFooterClick(v, getAdapterPosition());
            return true;
        }
        return false;
    }
}
