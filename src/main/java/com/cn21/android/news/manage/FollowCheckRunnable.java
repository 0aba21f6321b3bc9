/*
 * Background step of a follow check: it queries FollowEntity rows matching both open ids, then
 * posts the list to FollowManager's main-looper handler for FollowCheckResultRunnable to read.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.FollowEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowCheckRunnable implements Runnable {
    final FollowManager owner;
    final String myOpenId;
    final String targetOpenId;
    final FollowCallback2 callback;

    FollowCheckRunnable (FollowManager owner, String myOpenId, String targetOpenId, FollowCallback2 callback) {
        this.owner = owner;
        this.myOpenId = myOpenId;
        this.targetOpenId = targetOpenId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, Object> map = new HashMap<>();
        map.put("myOpenId", myOpenId);
        map.put("targetOpenId", targetOpenId);
        List list = DBAccessor.queryByFields(FollowEntity.class, map);
        // The database query runs on the executor thread; posting moves the callback onto the main
        // thread even when the list is null or empty.
        owner.handler.post(new FollowCheckResultRunnable(this, list));
    }
}
