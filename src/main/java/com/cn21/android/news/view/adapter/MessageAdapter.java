/*
 * Shows a list of messages in four row layouts, chosen by view type: TYPE_MSG_GZ,
 * TYPE_MSG_COMMENT, TYPE_MSG_REPLY and TYPE_MSG_SYSTEM, each with its own view holder.
 * onCreateItemViewHolder inflates the layout and hands the current ItemClickListener2 to the
 * holder. onBindItemViewHolder maps the RecyclerView position to a list index with
 * getDataPosition, copies the MessageEntity into the holder and stores it as the row's tag. Avatar
 * and referenced-content taps go through two shared listeners that read their target back from
 * view tags. The list is replaced, appended or cleared through public methods, each followed by
 * notifyDataSetChanged.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.MessageEntity;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

public class MessageAdapter extends ArticleRecyclerAdapter {

    /**
     * Starts as an empty list so counting and addMessages work before setMessages; after
     * setMessages this field refers to the caller's own list, so addMessages and clear change that
     * list.
     */
    private List<MessageEntity> messages = new ArrayList<>();

    /**
     * Read only when a holder is created, so it must be set before rows are built; holders created
     * earlier keep the listener they were given, possibly null.
     */
    protected ItemClickListener2 listener;

    /**
     * One instance of each listener serves every row; the listener finds its message or user from
     * the tapped view's tag rather than from a holder.
     */
    private View.OnClickListener articleClickListener = new MessageArticleClickListener(this);

    private View.OnClickListener userClickListener = new MessageUserClickListener(this);

    public MessageAdapter(Context context) {
        super(context);
        this.context = context;
        setHeaderEnabled(false);
    }

    @Override
    public int getDataCount() {
        return messages.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;

        // A view type outside the four message types matches no branch and the method returns
        // null.
        if (viewType == BaseItemEntity.TYPE_MSG_GZ) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View v = inflater.inflate(R.layout.message_gz_item, parent, false);
            viewHolder = new MessageGzViewHolder(v, listener);
        } else if (viewType == BaseItemEntity.TYPE_MSG_COMMENT) {
            LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
            View v2 = inflater2.inflate(R.layout.message_comment_item, parent, false);
            viewHolder = new CommentViewHolder(v2, listener);
        } else if (viewType == BaseItemEntity.TYPE_MSG_REPLY) {

            LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
            View v2 = inflater2.inflate(R.layout.message_reply_item, parent, false);
            viewHolder = new ReplyViewHolder(v2, listener);
        } else if (viewType == BaseItemEntity.TYPE_MSG_SYSTEM) {
            LayoutInflater inflater2 = LayoutInflater.from(parent.getContext());
            View v2 = inflater2.inflate(R.layout.message_system_item, parent, false);
            viewHolder = new SystemViewHolder(v2, listener);
        }
        return viewHolder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return getMessage(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);

        // The view type is looked up with the adapter position, while the message is fetched with
        // getDataPosition(position), its index within messages.
        MessageEntity entity = messages.get(getDataPosition(position));

        if (viewType == BaseItemEntity.TYPE_MSG_GZ) {
            MessageGzViewHolder v = (MessageGzViewHolder) holder;
            ImageLoaderHelper.displayHeaderImage(context, entity.iconUrl, v.avatar);
            v.nameText.setText(entity.nickName);
            // createTime holds the time as a numeric string; Long.parseLong throws
            // NumberFormatException when it is null or not a number.
            v.timeText.setText(AppUtils.formatRelativeTime(Long.parseLong(entity.createTime)));
            // Only isVip equal to 1 shows the icon; every other value hides it, which also resets
            // a recycled row that previously showed it.
            if (entity.isVip == 1) {
                v.vipIcon.setVisibility(View.VISIBLE);
            } else {
                v.vipIcon.setVisibility(View.GONE);
            }
            v.rootView.setTag(entity);
        } else if (viewType == BaseItemEntity.TYPE_MSG_COMMENT) {
            CommentViewHolder v = (CommentViewHolder) holder;
            ImageLoaderHelper.displayHeaderImage(context, entity.iconUrl, v.avatar);
            v.nameText.setText(entity.nickName);
            v.timeText.setText(AppUtils.formatRelativeTime(Long.parseLong(entity.createTime)));
            v.contentText.setText(entity.objContent);
            v.replyText.setText(entity.refContent);
            // The sender's openid is stored under the R.id.user_img_tag key for
            // MessageUserClickListener, while the whole entity goes on replyText for
            // MessageArticleClickListener and on rootView for row taps.
            v.avatar.setTag(R.id.user_img_tag, entity.fromOpenid);
            v.avatar.setOnClickListener(userClickListener);
            v.replyText.setTag(entity);
            v.replyText.setOnClickListener(articleClickListener);
            v.rootView.setTag(entity);
            if (entity.isVip == 1) {
                v.vipIcon.setVisibility(View.VISIBLE);
            } else {
                v.vipIcon.setVisibility(View.GONE);
            }
        } else if (viewType == BaseItemEntity.TYPE_MSG_REPLY) {

            // Reply rows show objContent in replyText and refContent in commentText, and only the
            // avatar gets an extra listener.
            ReplyViewHolder v = (ReplyViewHolder) holder;
            ImageLoaderHelper.displayHeaderImage(context, entity.iconUrl, v.avatar);
            v.nameText.setText(entity.nickName);
            v.timeText.setText(AppUtils.formatRelativeTime(Long.parseLong(entity.createTime)));
            v.replyText.setText(entity.objContent);
            v.commentText.setText(entity.refContent);
            v.avatar.setTag(R.id.user_img_tag, entity.fromOpenid);
            v.avatar.setOnClickListener(userClickListener);
            v.rootView.setTag(entity);
            if (entity.isVip == 1) {
                v.vipIcon.setVisibility(View.VISIBLE);
            } else {
                v.vipIcon.setVisibility(View.GONE);
            }
        } else if (viewType == BaseItemEntity.TYPE_MSG_SYSTEM) {

            SystemViewHolder v = (SystemViewHolder) holder;
            ImageLoaderHelper.displayHeaderImage(context, entity.iconUrl, v.avatar);
            v.timeText.setText(AppUtils.formatRelativeTime(Long.parseLong(entity.createTime)));
            // System rows show the vip icon regardless of isVip and have no name text.
            v.vipIcon.setVisibility(View.VISIBLE);
            v.titleText.setText(entity.objContent);
            v.contentText.setText(entity.refContent);
            v.rootView.setTag(entity);
        }
    }

    @Override
    public void setItemClickListener(ItemClickListener2 listener) {
        this.listener = listener;
    }

    public void setMessages(List<MessageEntity> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    public void addMessages(List<MessageEntity> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    public MessageEntity getMessage(int position) {
        // Returns null for a position at or past the end, e.g. with 3 messages getMessage(3) gives
        // null.
        return messages.size() > position ? messages.get(position) : null;
    }

    public void clear() {
        // Clears in place, so a list passed earlier to setMessages is emptied too.
        this.messages.clear();
        notifyDataSetChanged();
    }

}
