/*
 * Binds recommended users to RecyclerView rows and opens a user's profile page when a row is
 * tapped. Each created holder gets the one shared click listener. Each bind loads the avatar, name
 * and VIP badge for that position and stores the user's openid as the row's tag. On a tap the
 * listener reads the tag back and starts UserInfoActivity with the owning view's context.
 */
package com.cn21.android.news.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.activity.UserInfoActivity;
import com.cn21.android.news.model.ArticleUserEntity;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.List;

class UserAdapter extends RecyclerView.Adapter {

    final DiscoverRecommentUserView recommendView;
    private List<ArticleUserEntity> users;

    public UserAdapter(DiscoverRecommentUserView discoverRecommentUserView) {
        users = new ArrayList<>();
        recommendView = discoverRecommentUserView;
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiEventCollector.callOnClick(v);
            // Any failure, such as a tag that is not a String, is caught and only printed, so a
            // bad row does nothing on tap.
            try {
                String data = (String) v.getTag();
                UserInfoActivity.start(recommendView.context, data);
            } catch (Exception e){
                e.printStackTrace();;
            }
        }
    };

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateUserHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds because onCreateViewHolder creates only UserViewHolder instances.
        bindUserHolder((UserViewHolder) holder, position);
    }

    public UserViewHolder inflateUserHolder(ViewGroup parent, int viewType) {
        UserViewHolder userViewHolder = null;
        View v;
        v = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .discovety_user_item_view, parent, false);
        userViewHolder = new UserViewHolder(this, v, itemClickListener);
        return userViewHolder;
    }

    public void bindUserHolder(final UserViewHolder viewHolder,
                               int position) {
        ImageLoaderHelper.displayBigHeadImage(recommendView.context, users.get(position).iconUrl, viewHolder.avatar);
        viewHolder.nameText.setText(users.get(position).nickName);
        // Only isVip equal to 1 shows the badge. Setting GONE otherwise matters because recycled
        // holders may still show a badge from an earlier user.
        if (users.get(position).isVip == 1) {
            viewHolder.vipBadge.setVisibility(View.VISIBLE);
        } else {
            viewHolder.vipBadge.setVisibility(View.GONE);
        }
        // The tag is rewritten on every bind so that a recycled row opens the user now shown in
        // it.
        viewHolder.itemView.setTag(users.get(position).openid);


    }

    public void setUsers(List<ArticleUserEntity> users) {
        // Stores the given list as is, with no notify call here. A null list would fail in
        // getItemCount.
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

}
