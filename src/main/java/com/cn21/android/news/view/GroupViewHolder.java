/*
 * Holds the icon and name views of one group row for a RecyclerView. Every item view gets the same
 * click listener passed in by the owning adapter, so the listener must tell rows apart from the
 * clicked view itself.
 */
package com.cn21.android.news.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lhbg.qlyxqta.upsk.R;

public class GroupViewHolder extends RecyclerView.ViewHolder {

    final DiscoverGroupAdapter owner;
    View itemView;
    ImageView groupIcon;
    TextView groupName;

    public GroupViewHolder(DiscoverGroupAdapter _adapter, View _itemView, View.OnClickListener _clickListener) {
        super(_itemView);
        owner = _adapter;
        itemView = _itemView;

        groupIcon = (ImageView) _itemView.findViewById(R.id.groupIcon);
        groupName = (TextView) _itemView.findViewById(R.id.groupName);
        // The listener is shared across all holders.
        _itemView.setOnClickListener(_clickListener);
    }


}
