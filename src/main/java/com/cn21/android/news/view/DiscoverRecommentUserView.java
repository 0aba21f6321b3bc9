/*
 * Shows recommended users in a horizontally scrolling list backed by a UserAdapter built with this
 * view. setData passes the list straight to the adapter and refreshes it.
 */
package com.cn21.android.news.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.cn21.android.news.model.ArticleUserEntity;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class DiscoverRecommentUserView extends LinearLayout {
    Context context;
    private RecyclerView recyclerView;
    private UserAdapter adapter;
    private LinearLayoutManager layoutManager;

    private View rootView;
    public DiscoverRecommentUserView(Context context) {
        this(context, null);
    }

    public DiscoverRecommentUserView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscoverRecommentUserView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.discovery_recomment_uer_layout, this);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        recyclerView.setScrollbarFadingEnabled(true);
        layoutManager = new LinearLayoutManager(context);
        // Horizontal orientation makes the users scroll sideways in one row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        adapter = new UserAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Unlike DiscoverGroupView, neither a null list nor its size is checked; what the adapter does
     * with null is up to UserAdapter.
     */
    public void setData(List<ArticleUserEntity> list){
        if (null != adapter) {
            adapter.setUsers(list);
            adapter.notifyDataSetChanged();
        }
    }
}
