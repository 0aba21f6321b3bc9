/*
 * Retrofit callback for a follow or unfollow request sent by FriendsListAdapter. When the response
 * is a BaseEntity that succeeded, it records the new state for the current user in FollowManager:
 * opType 1 means follow and any other value means unfollow. A null or failed entity, or a network
 * failure, changes nothing.
 */
package com.cn21.android.news.view.adapter;

import com.cn21.android.news.manage.FollowManager;
import com.cn21.android.news.model.BaseEntity;
import com.cn21.android.news.util.UserInfo;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class FollowCallback implements Callback {
    final FriendsListAdapter adapter;
    final String targetOpenid;
    final int opType;

    FollowCallback(FriendsListAdapter adapter, String targetOpenid, int opType) {
        this.adapter = adapter;
        this.targetOpenid = targetOpenid;
        this.opType = opType;
    }

    public void handleResponse(BaseEntity be, Response response) {
        if (be == null || !be.succeed()) return;

        FollowManager.getInstance().setFollow(
                UserInfo.getOpenId(), this.targetOpenid, this.opType == 1);
    }

    @Override
    public void success(Object o, Response response) {
        // A response body that is not a BaseEntity throws ClassCastException here.
        handleResponse((BaseEntity) o, response);
    }

    @Override
    public void failure(RetrofitError error) {
    }
}
