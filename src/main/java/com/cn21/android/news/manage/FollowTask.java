/*
 * Writes one follow flag on a background thread as an upsert keyed by the pair of open ids. The
 * first matching FollowEntity is updated; when there is none, a new row is inserted with both ids
 * and the flag.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.FollowEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class FollowTask implements Runnable {
    public String myOpenId, targetOpenId;
    public boolean isFollow;

    /**
     * Arguments are kept in fields because run takes no parameters and reads them later on the
     * executor thread.
     */
    public void execute(String myOpenId, String targetOpenId,boolean isFollow) {
        this.myOpenId = myOpenId;
        this.targetOpenId = targetOpenId;
        this.isFollow = isFollow;
        BackgroundExecutor.execute(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        Map<String, Object> map = new HashMap<>();
        map.put("myOpenId", myOpenId);
        map.put("targetOpenId", targetOpenId);
        List<FollowEntity> list = DBAccessor.queryByFields(FollowEntity.class, map);
        // When several rows share both ids, only the first returned row is updated.
        if (list != null && list.size() > 0) {
            list.get(0).isFollow = isFollow;
            DBAccessor.update2(list.get(0));
        } else {
            FollowEntity entity = new FollowEntity();
            entity.myOpenId = myOpenId;
            entity.targetOpenId = targetOpenId;
            entity.isFollow = isFollow;
            DBAccessor.insert(entity);
        }
    }
}
