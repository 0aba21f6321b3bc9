/*
 * Runs on the main thread and hands a follow query's result to the caller's callback. It reports
 * the first matching FollowEntity's isFollow flag, or false when the query returned null or no
 * rows.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.FollowEntity;

import java.util.List;

class FollowCheckResultRunnable implements Runnable {
    final FollowCheckRunnable owner;
    final List list;

    FollowCheckResultRunnable (FollowCheckRunnable owner, List list) {
        this.owner = owner;
        this.list = list;
    }

    @Override
    public void run() {

        // A null list and an empty list both mean no relationship is stored, and both report
        // false.
        if (list != null && list.size() > 0) {
            owner.callback.onResult(((FollowEntity) list.get(0)).isFollow);
        } else {
            owner.callback.onResult(false);
        }

    }
}
