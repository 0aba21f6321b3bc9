/*
 * Holds the views of one recommended-user row and routes its taps. A tap on the follow button goes
 * to FriendsAdapter's static follow and unfollow methods, and a click anywhere else on the row
 * goes to the item click listener. canFollow and position are written by the adapter at bind time
 * and by its show methods after a response; they decide which request a tap sends and which list
 * entry it targets. Button taps are dropped while FriendsAdapter.requesting is set, and without a
 * network a toast is shown instead.
 */
package com.cn21.android.news.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.FriendsInfoListEntity.UserItem;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ToastUtil;
import com.cn21.android.news.view.CircularImage;
import com.lhbg.qlyxqta.upsk.R;

import java.util.ArrayList;

/**
 * @ClassName: FriendsViewHolder
 * @Description: 好友推荐页面Item的ViewHolder
 *
 */
public class FriendsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    Context context;
    TextView nameText;
    TextView followNumText;
    CircularImage avatarView;
    ImageView originalIcon;
    ImageView followButton;
    ImageView vipIcon;
    View itemLayout;
    boolean canFollow;// 是否可以关注
    int position;//位置

    ItemClickListener2 itemClickListener;
    FollowListener followListener;
    /**
     * Replaced by the adapter on every bind, so position always indexes the list that was bound.
     */
    ArrayList<UserItem> userItems;


    /**
     * The whole row and the follow button share this listener, so onClick tells them apart by view
     * id.
     */
    public FriendsViewHolder(Context context, View itemView, ItemClickListener2 itemClickListener, FollowListener followListener, ArrayList<UserItem> userItems) {
        super(itemView);
        this.context = context;
        this.followListener = followListener;
        this.itemClickListener = itemClickListener;
        this.userItems = userItems;
        followNumText = (TextView) itemView.findViewById(R.id.friends_info_follow_num_tv);
        nameText = (TextView) itemView.findViewById(R.id.friends_info_name_tv);
        avatarView = (CircularImage) itemView.findViewById(R.id.friends_info_user_icon_iv);
        originalIcon = (ImageView) itemView.findViewById(R.id.friends_info_is_original_iv);
        followButton = (ImageView) itemView.findViewById(R.id.friends_info_follow_btn);
        itemLayout = itemView.findViewById(R.id.friends_info_list_rl);
        vipIcon = (ImageView) itemView.findViewById(R.id.friends_info_user_is_vip_iv);
        itemView.setOnClickListener(this);
        followButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Reports the click to the instrumentation collector before it is handled.
        UiEventCollector.callOnClick(view);
        switch (view.getId()) {
            case R.id.friends_info_follow_btn:
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // A tap while any row's request is still pending is ignored without feedback.
                    if (!FriendsAdapter.requesting) {
                        if (canFollow) {
                            // The tapped button view and this holder are passed along so the
                            // response callback can update them directly.
                            FriendsAdapter.sendFollow(context, view, position, this, followListener, userItems);
                        } else {
                            FriendsAdapter.sendUnfollow(context, view, position, this, followListener, userItems);
                        }
                    }
                } else {
                    ToastUtil.showToast(context, context.getResources().getString(R.string.net_not_available));
                }
                break;
            default:
                // Uses getAdapterPosition, the current position, while the follow path uses the
                // position field stored at bind.
                if (itemClickListener != null) itemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

}
