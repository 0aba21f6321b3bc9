/*
 * RecyclerView adapter that shows article groups, each row inflated from one layout with an icon
 * and a name. Binding loads the group's small logo, shows its alias as the name and stores the
 * whole entity as the row's tag. The shared click listener reads that tag back to open the group.
 * setGroups replaces the list as a whole.
 */
package com.cn21.android.news.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.ArticleGroupEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

class DiscoverGroupAdapter extends RecyclerView.Adapter {
    final DiscoverGroupView groupView;
    private List<ArticleGroupEntity> groups = new ArrayList<ArticleGroupEntity>();
    /**
     * One listener instance serves every row and tells rows apart only by the entity tag set
     * during binding.
     */
    View.OnClickListener itemClickListener = new DiscoverGroupItemClickListener(this);


    public DiscoverGroupAdapter(DiscoverGroupView groupView) {
        this.groupView = groupView;
    }

    public GroupViewHolder createGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.discovery_group_item_layout, parent, false);
        return new GroupViewHolder(this, view, itemClickListener);
    }

    public void bindGroupViewHolder(GroupViewHolder holder, int position) {
        ImageLoaderHelper.displayRawArticleImage(groupView.context, groups.get(position).smallLogoUrl, holder.groupIcon);
        holder.groupName.setText(groups.get(position).groupAlias);
        holder.itemView.setTag(groups.get(position));
    }

    /**
     * Keeps the caller's list itself and sends no change notification, so the RecyclerView only
     * sees the new groups after a notify call.
     */
    public void setGroups(List<ArticleGroupEntity> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates GroupViewHolder instances.
        bindGroupViewHolder((GroupViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGroupViewHolder(parent, viewType);
    }


}
