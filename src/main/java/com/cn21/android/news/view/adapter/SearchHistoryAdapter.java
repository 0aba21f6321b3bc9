/*
 * Shows saved search terms in a RecyclerView on the ArticleRecyclerAdapter base, each row with a
 * delete icon. Binding puts the term text in the row and wires the icon to do two things: remove
 * the entry from the in-memory list at once, then delete it from the database on
 * BackgroundExecutor. setEntries replaces the list and refreshes every row, while removeEntry
 * notifies only the removed row.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.manage.BackgroundExecutor;
import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.SearchEntity;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryAdapter extends ArticleRecyclerAdapter{
    private List<SearchEntity> entries = new ArrayList<SearchEntity>();
    /**
     * Copied into each holder when it is created, so set it before rows are built.
     */
    private ArticleClickListener clickListener;

    public SearchHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public int getDataCount() {
        return entries.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup viewGroup, int type) {
        SearchHistoryViewHolder holder = null;
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_histoty_item, viewGroup, false);
        holder = new SearchHistoryViewHolder(view, clickListener);
        return holder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return entries.size() > position ? entries.get(position) : null;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SearchHistoryViewHolder holder = (SearchHistoryViewHolder) viewHolder;
        final SearchEntity entity = entries.get(position);
        holder.contentView.setText(entity.searchContent);
        // A new listener is attached on every bind and replaces the previous one, so a recycled
        // row always deletes the entity it now shows.
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiEventCollector.callOnClick(v);
                // The list change comes first, so the row disappears without waiting for the
                // database.
                removeEntry(entity);
                // delete the entry from the database off the UI thread
                BackgroundExecutor.execute(new Runnable() {
                    public void run() {
                        // deleteCollection takes a list, so the single entity is wrapped in a
                        // one-element list.
                        List<SearchEntity> list = new ArrayList<SearchEntity>();
                        list.add(entity);
                        DBAccessor.deleteCollection(list, SearchEntity.class);
                    }
                });
            }
        });
        holder.itemView.setTag(entity);
    }

    public void removeEntry(SearchEntity entity) {
        // indexOf matches by equals. An entity no longer in entries gives an index of -1 and is
        // skipped.
        int index = entries.indexOf(entity);
        if (index < 0) {
            return;
        }
        entries.remove(index);
        notifyItemRemoved(index);
    }

    public void setClickListener(ArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setEntries(List<SearchEntity> entries) {
        // Keeps the caller's list object, so removeEntry later removes from that same list.
        this.entries = entries;
        notifyDataSetChanged();
    }

}
