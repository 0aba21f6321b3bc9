/*
 * Callback pair a caller receives after a follow or unfollow request succeeds.
 */
package com.cn21.android.news.view.adapter;

/**
 * 关注取消关注操作监听器
 */
public interface FollowListener {
    void onFollowSuccess();
    void onUnfollowSuccess();
}
