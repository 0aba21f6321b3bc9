/*
 * Lists users with avatar, name, follow count, VIP badge and a follow button, on top of
 * ArticleRecyclerAdapter, which calls the item hooks defined here. addUsers adds users and clear
 * removes them, and each triggers a full refresh. Binding attaches a fresh FollowClickListener to
 * the follow button. That listener updates the row and calls sendFollowRequest, whose
 * FollowCallback records the result in FollowManager.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cn21.android.news.model.BaseItemEntity;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.api.ServiceFactory;
import com.cn21.android.news.util.ImageLoaderHelper;
import com.cn21.android.news.util.RequestParams;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.cn21.android.news.util.UserInfo;
import com.cn21.android.news.view.listener.ArticleClickListener;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendsListAdapter extends ArticleRecyclerAdapter {

    private ArticleClickListener clickListener;

    private List<FriendsInfoListEntity.UserItem> users = new ArrayList<FriendsInfoListEntity.UserItem>();
    /**
     * Package-private so FollowClickListener can use it for network checks, toasts and the login
     * screen.
     */
    Context context;

    public FriendsListAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only view type 0 gets a holder; any other type returns null. clickListener is captured here,
     * so setClickListener has to come before holders are created.
     */
    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        UserViewHolder viewHolder = null;
        View view = null;

        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_item_user_view, parent, false);
            viewHolder = new UserViewHolder(view,clickListener);
        }

        return viewHolder;
    }

    @Override
    public BaseItemEntity getItem(int position) {
        return getUser(position);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes users directly.
        if (getItemViewType(position) == 0) {
            UserViewHolder userViewHolder = (UserViewHolder) holder;

            final FriendsInfoListEntity.UserItem user = users.get(position);

            ImageLoaderHelper.displayBigHeadImage(context,user.iconUrl, userViewHolder.avatar);
            userViewHolder.nameText.setText(user.nickName + "");
            // Shows a fixed label followed by concernCount.
            userViewHolder.fansText.setText("关注：" + user.concernCount);
            boolean isLogin = ThirdPartyLogin.isLoggedIn();
            // When the viewer is logged in, the button is hidden on the viewer's own row.
            if (isLogin) {
                if (UserInfo.getOpenId().equals(user.openid)) {
                    userViewHolder.followButton.setVisibility(View.INVISIBLE);
                } else {
                    userViewHolder.followButton.setVisibility(View.VISIBLE);
                }

                if (user.isConcern == 0) {
                    userViewHolder.followButton.setImageResource(R.drawable.common_follow_btn_selector);
                } else {
                    userViewHolder.followButton.setImageResource(R.mipmap.common_has_follow_btn);
                }
            } else {
                userViewHolder.followButton.setImageResource(R.drawable.common_follow_btn_selector);
            }

            // Sets the final image: the follow selector, unless the viewer is logged in and
            // isConcern is non-zero, which gives the has-follow image. For example, a logged-out
            // viewer with isConcern 1 still sees the selector.
            if (!isLogin || user.isConcern == 0) {
                userViewHolder.followButton.setImageResource(R.drawable.common_follow_btn_selector);
            } else {
                userViewHolder.followButton.setImageResource(R.mipmap.common_has_follow_btn);
            }
            if (user.isVip == 1) {
                userViewHolder.vipIcon.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.vipIcon.setVisibility(View.GONE);
            }
            // Replaced on each bind so that the listener refers to the user now bound to this
            // recycled holder.
            userViewHolder.followButton.setOnClickListener(new FollowClickListener(this, user, userViewHolder));
            // Lets code that receives the row view read back the bound user; UserViewHolder passes
            // that view to ArticleClickListener.
            userViewHolder.itemView.setTag(user);
        }
    }

    @Override
    public int getDataCount() {
        return users.size();
    }

    public void setClickListener(ArticleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Appends rather than replaces. A null list makes addAll throw NullPointerException.
     */
    public void addUsers(List<FriendsInfoListEntity.UserItem> users) {
        this.users.addAll(users);
        notifyDataSetChanged();
    }

    /**
     * An index at or past the end returns null. A negative index passes the size check and throws
     * from get.
     */
    public FriendsInfoListEntity.UserItem getUser(int index) {
        return users.size() > index ? users.get(index) : null;
    }

    public void clear() {
        users.clear();
        notifyDataSetChanged();
    }

    /**
     * Builds the parameters for updateConcern: the current user's openid, the target, opType as a
     * string (FollowClickListener sends 1 to follow and 0 to unfollow) and the current time in
     * milliseconds. RequestParams.buildRequestParams processes them, and Retrofit delivers the
     * response to FollowCallback asynchronously.
     */
    void sendFollowRequest(int opType, String targetOpenid) {
        Map<String,String> requestMap = new HashMap<>();
        requestMap.put("openid", UserInfo.getOpenId());
        requestMap.put("targetOpenid",targetOpenid);
        requestMap.put("opType",String.valueOf(opType));
        requestMap.put("timestamp",String.valueOf(System.currentTimeMillis()));

        NewsApi api = ServiceFactory.createService(context,NewsApi.class);
        FollowCallback callback = new FollowCallback(this, targetOpenid, opType);
        api.updateConcern(RequestParams.buildRequestParams(context, requestMap), callback);
    }
}
