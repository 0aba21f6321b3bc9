/*
 * Shows article groups in a three-column grid backed by a DiscoverGroupAdapter that is built with
 * this view. setData passes at most six groups to the adapter and refreshes it, so the grid shows
 * no more than two rows.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn21.android.news.model.ArticleGroupEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class DiscoverGroupView extends LinearLayout {
    Context context;
    private RecyclerView recyclerView;
    private DiscoverGroupAdapter adapter;
    private GridLayoutManager layoutManager;

    private View rootView;
    public DiscoverGroupView(Context context) {
        this(context, null);
    }

    public DiscoverGroupView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.discovery_group_layout, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setScrollbarFadingEnabled(true);
        // Three columns; with the six-item cap in setData the grid fills at most two rows.
        layoutManager = new GridLayoutManager(context,3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new DiscoverGroupAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * A null list is ignored and the previous groups stay shown.
     */
    public void setData(List<ArticleGroupEntity> list){
        if (null != adapter && null != list) {
            if(list.size() > 6) {
                // Example: 9 groups become the first 6. subList gives a view backed by the
                // caller's list, not a copy.
                adapter.setGroups(list.subList(0,6));
            } else {

                adapter.setGroups(list);
            }
            adapter.notifyDataSetChanged();
        }
    }
}
