/*
 * Lists selectable groups, each row with a check icon. Tapping the check area joins or leaves that
 * group through GroupOperation, and tapping elsewhere on the row opens the group's articles. Each
 * group's subscribed state is mirrored in PrefUtils under "key_" plus the id: getView writes it on
 * every bind, and toggleSubscribe reads it to pick join or exit. The adapter-wide requesting flag
 * lets only one request run at a time, and the shared subscribeMode field tells the callbacks
 * which operation was sent. setGroups seeds selectedIds, and the code refuses to let that set
 * become empty.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.GroupArticleActivity;
import com.cn21.android.news.manage.GroupOpCallback;
import com.cn21.android.news.manage.GroupOperation;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.model.GroupArticleListEntity;
import com.cn21.android.news.model.GroupListEntity;
import com.cn21.android.news.model.GroupListEntity.GroupEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.PrefUtils;
import com.cn21.android.news.util.ToastUtil;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GroupChooseAdapter extends BaseAdapter{
    // 分组数据
    List<GroupEntity> groups = new ArrayList<>();
    /**
     * Starts at 0 and afterwards holds the last operation sent. The callbacks read it again.
     */
    int subscribeMode;
    Context context;
    // 是否发送了订阅请求
    boolean requesting = false;
    // 已选中的分类
    private List<String> selectedIds = new ArrayList<>();
    public GroupChooseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Runs when a row's check area is tapped. It bails out when offline or while another request
     * is pending, and toggles the id in selectedIds. It refuses a change that would leave nothing
     * selected. It then swaps the check icon for a progress bar and sends a join or exit request,
     * whose callbacks restore the row.
     */
    final void toggleSubscribe(final int groupId, int isSubscribe,final GroupChooseViewHolder holder) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtil.showToast(context, "网络不可用");
            return;
        }
        // "isChange" is set before the pending-request check, so it turns true even when this tap
        // is then ignored.
        PrefUtils.setBoolean("isChange", true);
        // A tap during a pending request is dropped silently, with selectedIds left unchanged.
        if (requesting)
            return;



        // Ids are kept as decimal strings, so group 12 is stored and compared as "12".
        if (selectedIds.contains(groupId + "")) {
            selectedIds.remove(groupId + "");
        }
        else {
            selectedIds.add(groupId + "");
        }
        // Reset on each tap that gets this far.
        PrefUtils.setBoolean("lastSub", false);
        // Emptying the selection is undone. For example, with one
        // selected group tapped, the list becomes empty, the id is put back, "lastSub" is set and
        // no request is sent.
        if (selectedIds.size() == 0) {
            selectedIds.add(groupId + "");
            // 需要更改为选中
            PrefUtils.setBoolean("lastSub", true);
            ToastUtil.showToast(context, "至少选择一个分类");
            return;
        }


        // Set before the request goes out and cleared in every callback. This also keeps
        // subscribeMode from changing until the reply arrives.
        requesting = true;
        // The progress bar replaces the check icon until a callback restores both.
        holder.checkIcon.setVisibility(View.GONE);
        holder.progressBar.setVisibility(View.VISIBLE);

        // The stored value, last written by getView or a callback, decides the operation. A value
        // of 1 means currently joined, so key_12 = 1 sends OP_EXIT; 0, or no value yet, sends
        // OP_JOIN.
        if (PrefUtils.getInt("key_"+groupId,0) == 1) {
            subscribeMode =  GroupOperation.OP_EXIT;
        }
        else {
            subscribeMode = GroupOperation.OP_JOIN;
        }
        new GroupOperation(context, String.valueOf(groupId), subscribeMode)
                .submit(new GroupOpCallback() {
                    @Override
                    public void onSuccess(BaseEntity entity) {
                        requesting = false;
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        // Mode 1 is handled as a join here and any other mode as an exit. The same
                        // test picks the values written on failure and rejection.
                        if (subscribeMode == 1) {
                            ToastUtil.showToast(context, "订阅成功");
                            PrefUtils.setInt("key_"+groupId,1);
                        }
                        else {
                            ToastUtil.showToast(context, "取消订阅成功");
                            PrefUtils.setInt("key_"+groupId,0);
                        }
                        // Redraws the icon from the value just stored rather than from the entity
                        // captured at bind time.
                        setCheckIcon(holder.checkIcon, PrefUtils.getInt("key_"+groupId,0));
                        // Flips isSubscribe on the matching entries too. getView rewrites the
                        // preference from the entity on the next bind, and without the flip it
                        // would undo the stored state.
                        if (groups != null && groups.size() > 0){
                            for (GroupEntity groupEntity:groups){
                                if (groupEntity.groupId == groupId){
                                    if (groupEntity.isSubscribe == 1){
                                        groupEntity.isSubscribe = 0;
                                    }
                                    else {
                                        groupEntity.isSubscribe = 1;
                                    }
                                }
                            }
                        }


                        // The cached article list for this group is brought in line by copying the
                        // stored value into group.isSubscribe. Nothing is written when no cache
                        // exists.
                        String gaData = PrefUtils.getString("KEY_GROUP_ARTICLE_JSON_DATA_"+groupId,null);
                        if (!TextUtils.isEmpty(gaData)) {
                            GroupArticleListEntity groupAData = JsonUtils.fromJson(gaData,GroupArticleListEntity.class);
                            groupAData.group.isSubscribe = PrefUtils.getInt("key_"+groupId,0);
                            PrefUtils.setString("KEY_GROUP_ARTICLE_JSON_DATA_"+groupId,JsonUtils.toJson(groupAData));
                        }
                            // The cached group list is flipped the same way as groups, and
                            // rewritten only when it parsed to a non-empty list.
                            String content = PrefUtils.getString("KEY_GROUP_ID_JSON_DATA",null);
                            if (!TextUtils.isEmpty(content)){
                                GroupListEntity mGroupList = JsonUtils.fromJson(content,GroupListEntity.class);
                                if (mGroupList != null && mGroupList.list != null && mGroupList.list.size() > 0) {
                                    for (GroupEntity groupEntity : mGroupList.list) {
                                        if (groupEntity.groupId == groupId){
                                            if (groupEntity.isSubscribe == 1){
                                                groupEntity.isSubscribe = 0;
                                            }
                                            else {
                                                groupEntity.isSubscribe = 1;
                                            }
                                        }
                                    }
                                    PrefUtils.setString("KEY_GROUP_ID_JSON_DATA",JsonUtils.toJson(mGroupList));
                                }
                            }

                    }

                    @Override
                    public void onFailure() {
                        requesting = false;
                        revertSelection(groupId);
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        if (subscribeMode == 1) {
                            PrefUtils.setInt("key_"+groupId,0);
                        }
                        else {
                            PrefUtils.setInt("key_"+groupId,1);
                        }
                        setCheckIcon((holder.checkIcon), PrefUtils.getInt("key_"+groupId,0));
                        ToastUtil.showToast(context, "订阅失败");
                    }

                    @Override
                    public void onRejected(BaseEntity entity) {
                        requesting = false;
                        revertSelection(groupId);
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        holder.progressBar.setVisibility(View.GONE);
                        if (subscribeMode == 1) {
                            PrefUtils.setInt("key_"+groupId,0);
                        }
                        else {
                            PrefUtils.setInt("key_"+groupId,1);
                        }
                        setCheckIcon((holder.checkIcon), PrefUtils.getInt("key_"+groupId,0));
                        ToastUtil.showToast(context, entity.msg);
                    }
                });

    }

    /**
     * A value of 1 draws the checked image; any other value, including 0, draws the unchecked one.
     */
    final void setCheckIcon(ImageView checkIcon, int isSubscribe) {
        if (isSubscribe == 1) {
            checkIcon.setImageResource(R.mipmap.publish_is_check);
        }
        else {
            checkIcon.setImageResource(R.mipmap.publish_un_check);
        }

    }

    /**
     * Repeats the toggle from toggleSubscribe, so one call undoes it: if a tap removed "5", this
     * puts "5" back.
     */
    private void revertSelection(int groupId) {
        if (selectedIds.contains(groupId + "")) {
            selectedIds.remove(groupId + "");
        }
        else {
            selectedIds.add(groupId + "");
        }
    }
    /**
     * Keeps the caller's list, not a copy, and removes entries with groupId 0 from it through the
     * iterator. Subscribed ids are appended to selectedIds without clearing it first.
     */
    public void setGroups(List<GroupEntity> groups) {
        this.groups = groups;
        Iterator<GroupEntity> iterator = groups.iterator();
        while (iterator.hasNext()){
            GroupEntity groupEntity = iterator.next();

            // The removed entry is still examined below, so its isSubscribe value still counts.
            if (groupEntity.groupId == 0){
                iterator.remove();
            }
            if (groupEntity.isSubscribe == 1) {
                selectedIds.add(groupEntity.groupId + "");
            }
            // Runs after every entry, so "lastSub" turns true as soon as the selection holds
            // exactly one id, even if later entries add more. This loop never sets it false.
            if (selectedIds.size() == 1){
                PrefUtils.setBoolean("lastSub",true);
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled: a new row looks its views up once and stores the holder as the view's
        // tag, and a reused row reads it back.
        LayoutInflater inflater = LayoutInflater.from(context);
        GroupChooseViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.group_choose_item,null);
            holder = new GroupChooseViewHolder(this);
            holder.nameText = (TextView) convertView.findViewById(R.id.group_name_tv);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.group_is_check_iv);
            holder.logoIcon = (ImageView) convertView.findViewById(R.id.group_icon_iv);
            holder.checkLayout = (RelativeLayout) convertView.findViewById(R.id.check_rly);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.sub_progress_bar);
            convertView.setTag(holder);
        }
        else {
            holder = (GroupChooseViewHolder) convertView.getTag();
        }
        if (groups != null && groups.size() > 0) {
            final GroupEntity entity = groups.get(position);
            holder.nameText.setText(entity.groupName);
            setCheckIcon(holder.checkIcon, entity.isSubscribe);
            ImageLoaderHelper.displayGroupImage(context, entity.logoUrl, holder.logoIcon);
            // Binding overwrites the stored value with the entity's state, so once a row is shown
            // its preference matches the list. toggleSubscribe relies on this to choose join or
            // exit.
            PrefUtils.setInt("key_" + entity.groupId, entity.isSubscribe);
            final GroupChooseViewHolder finalHolder = holder;
            // Both listeners are set on every bind, so a recycled row acts on the entity it now
            // shows, not the one it first displayed.
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiEventCollector.callOnClick(v);
                    toggleSubscribe(entity.groupId, entity.isSubscribe, finalHolder);
                }
            });
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiEventCollector.callOnClick(v);
                    GroupArticleActivity.start(context, entity.groupId, entity.groupName);
                }
            });
        }

        return convertView;
    }
}
