/*
 * Click handler for the follow button on a FriendsListAdapter row. Without a network it shows a
 * toast, and without a login it opens the login screen. Otherwise it flips the item's isConcern,
 * swaps the button image at once and asks the adapter to send the matching request. The change on
 * screen does not wait for the server's reply.
 */
package com.cn21.android.news.view.adapter;

import android.view.View;
import android.widget.Toast;

import com.cloudapm.agent.android.instrumentation.UiEventCollector;
import com.cn21.android.news.model.FriendsInfoListEntity;
import com.cn21.android.news.util.NetworkUtils;
import com.cn21.android.news.util.ThirdPartyLogin;
import com.lhbg.qlyxqta.upsk.R;

/**
 * A new instance is attached on every bind, so item and holder always match the data now bound to
 * the row.
 */
class FollowClickListener implements View.OnClickListener {
    final FriendsListAdapter adapter;
    final FriendsInfoListEntity.UserItem item;
    final UserViewHolder holder;

    FollowClickListener(FriendsListAdapter adapter, FriendsInfoListEntity.UserItem item, UserViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        UiEventCollector.callOnClick(v);
        if (!NetworkUtils.isNetworkAvailable(adapter.context)) {
            Toast.makeText(adapter.context, adapter.context.getString(R.string.net_not_available), Toast.LENGTH_SHORT).show();
            return;
        }
        boolean isThirdPartyLogin = ThirdPartyLogin.isLoggedIn();
        if (!isThirdPartyLogin) {
            ThirdPartyLogin.startLoginActivityDefault(adapter.context);
        } else {
            // Only 0 counts as not followed. Any other value is treated as followed, and the tap
            // sets it to 0.
            if (this.item.isConcern == 0) {
                this.item.isConcern = 1;
                this.holder.followButton.setImageResource(R.mipmap.common_has_follow_btn);
                adapter.sendFollowRequest(1, this.item.openid);
            } else {
                this.item.isConcern = 0;
                this.holder.followButton.setImageResource(R.drawable.common_follow_btn_selector);
                adapter.sendFollowRequest(0, this.item.openid);
            }
        }
    }
}
