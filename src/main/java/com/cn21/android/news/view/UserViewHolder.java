/*
 * Holds one user row's avatar, name and VIP badge views and gives the row the adapter's shared
 * click listener.
 */
package com.cn21.android.news.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

public class UserViewHolder extends RecyclerView.ViewHolder {
    final UserAdapter owner;

    View itemView;
    ImageView avatar;
    ImageView vipBadge;
    TextView nameText;

    public UserViewHolder(UserAdapter adapter, View view, View.OnClickListener listener) {
        super(view);
        this.owner = adapter;
        this.itemView = view;
        avatar = (ImageView) view.findViewById(R.id.userImage);
        nameText = (TextView) view.findViewById(R.id.userName);
        vipBadge = (ImageView)view.findViewById(R.id.isVip);
        view.setOnClickListener(listener);
    }
}
