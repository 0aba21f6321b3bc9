/*
 * Shows a list of user entries in a RecyclerView, building on ArticleRecyclerAdapter for the
 * shared listeners and row handling. setData stores the list, getDataCount and getItem read it,
 * and onBindItemViewHolder fills each FriendViewHolder row with the name, follow count, badges and
 * avatar. setData does not notify the view itself, so the caller must refresh after handing over a
 * new list.
 */
package com.cn21.android.news.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.UserEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.List;

public class AuthorListAdapter extends ArticleRecyclerAdapter {
    private List<UserEntity> users;
    /**
     * Binding uses this to read string resources and to pass an Activity to the image loader, so
     * the constructor's context must be an Activity.
     */
    private Context context3;

    public AuthorListAdapter(Context context) {
        super(context);
        this.context3 = context;
    }

    @Override
    public int getDataCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return users != null ? users.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_author_list_item, parent, false);
        return new FriendViewHolder(view, itemClickListener, footerListener);
    }

    @Override
    public BaseItemEntity getItem(int position) {
        // Reads the list directly, so it is valid only after setData and only for positions inside
        // that list.
        return users.get(position);
    }

    protected void loadImage(Activity context, String url, ImageView imageView) {
        ImageLoaderHelper.displayBigHeadImage(context, url, imageView);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        FriendViewHolder holder = (FriendViewHolder) viewHolder;
        final UserEntity entity = users.get(position);
        holder.nameText.setText(entity.nickName);
        String follownum = context3.getResources().getString(R.string.friends_follow_num);
        // The count is appended straight after the resource label, so a concernCount of 12 yields
        // the label followed by 12.
        follownum += entity.concernCount;
        holder.followNumText.setText(follownum);
        // Both branches set visibility because rows are recycled, and INVISIBLE keeps the badge's
        // space so the row layout does not shift.
        if (entity.isAuthor == 1) {
            holder.originalIcon.setVisibility(View.VISIBLE);
        } else {
            holder.originalIcon.setVisibility(View.INVISIBLE);
        }

        if (entity.isVip == 1) {
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
        // The cast throws ClassCastException unless the adapter was built with an Activity
        // context.
        loadImage((Activity) context3, entity.iconUrl, holder.avatar);
    }

    public void setData(List<UserEntity> users) {
        this.users = users;
    }

}
