/*
 * Receives the outcome of a follow check as a single boolean.
 */
package com.cn21.android.news.manage;

public interface FollowCallback2 {
    void onResult(boolean isFollow);
}
