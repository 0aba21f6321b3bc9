/*
 * Shows a list of GroupEntity rows in a RecyclerView, each with a name, an article count and a
 * logo. setGroups stores the list without notifying, so the caller has to trigger a refresh.
 * getItemCount adds the extra-row count from getExtraCount, and onBindViewHolder indexes groups
 * directly by adapter position. Taps go to the OnGroupClickListener that each GroupViewHolder
 * receives when it is created.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.android.news.model.GroupEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.ImageUrlUtils;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;

public class GroupSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    public String TAG = GroupSelectAdapter.class.getSimpleName();
    private ArrayList<GroupEntity> groups;
    private int extraCount;
    private OnGroupClickListener groupClickListener;
    private GroupEntity selectedGroup;
    private Activity activity;
    private static boolean hasHeader = false;
    private static boolean hasFooter = false;
    private static boolean hasEmptyItem = false;

    public GroupSelectAdapter(Activity activity) {
        this.activity = activity;
    }

    private void loadLogo(String url, ImageView logoView){
        // The logo URL is first rewritten by ImageUrlUtils.resizePublishTypeImage and then loaded
        // into the view.
        String newUrl = ImageUrlUtils.resizePublishTypeImage((Context) activity,url);
        ImageLoaderHelper.displayRawArticleImage(activity, newUrl, logoView);
    }

    public int getExtraCount(){
        // Recomputed from zero on each call, adding one for each flag that is set. The three
        // static flags start false and nothing here sets them, so the result is 0.
        extraCount = 0;
        extraCount += (hasEmptyItem ? 1 : 0);
        extraCount += (hasHeader ? 1 : 0);
        extraCount += (hasFooter ? 1 : 0);
        return extraCount;
    }

    public void setSelectedGroup(GroupEntity selectedGroup) {
        this.selectedGroup = selectedGroup;
    }

    public void setOnGroupClickListener(OnGroupClickListener groupClickListener) {
        this.groupClickListener = groupClickListener;
    }

    public void setGroups(ArrayList<GroupEntity> groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        int itemNum = 0;
        // A null groups list reports no rows, whatever the flags say.
        if(groups != null){
            itemNum = groups.size() + getExtraCount();
        }
        return itemNum;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder vh = (GroupViewHolder) holder;
        GroupEntity group = groups.get(position);
        vh.nameView.setText(group.groupName);
        // The count text is the number followed by the localized suffix string, so 12 becomes "12"
        // plus the resource text.
        vh.countView.setText(group.articleNumber + activity.getResources().getString(R.string.publish_type_select_article_num));
        loadLogo(group.logoUrl, vh.logoView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.publish_type_select_item, parent, false);
        // The listener current at creation is captured, so setOnGroupClickListener must be called
        // before rows are built.
        return new GroupViewHolder(view, groupClickListener);
    }
}
