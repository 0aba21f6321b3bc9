/*
 * Holds the time row built for view type 6, keeping only a reference to its timeView text. Its
 * DragViewHolder callbacks are empty.
 */
package com.cn21.android.news.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cn21.android.news.material.drag.DragViewHolder;
import com.lhbg.qlyxqta.upsk.R;

public class TimeViewHolder extends RecyclerView.ViewHolder implements DragViewHolder {

    private TextView timeView;

    public TimeViewHolder(View itemView) {
        super(itemView);
        timeView = (TextView) itemView.findViewById(R.id.timeView);
    }

    @Override
    public void onDragStart() {
    }

    @Override
    public void onDragEnd() {

    }

}
