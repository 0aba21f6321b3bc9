/*
 * Reads the hottest-article list from JSON stored in preferences on a worker thread, fills in read
 * flags from the database, and posts the result and position to the callback through the owner's
 * handler. result is null when no JSON is stored.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.HottestArticleListRes;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;

class HottestArticleTask implements Runnable{
    int position;
    final HottestArticleManager owner;
    HottestArticleCallback listener;
    HottestArticleListRes result;

    public HottestArticleTask(HottestArticleManager manager, int position, HottestArticleCallback listener){
        owner = manager;
        result = null;
        this.position = position;
        this.listener = listener;
    }
    @Override
    public void run() {
        String json = PrefUtils.getString("KEY_HOTTEST_JSON_DATA", null);
        if (json != null) {
            result = JsonUtils.fromJson(json, HottestArticleListRes.class);
            // Read flags are filled only for a non-empty list; the lookup queries the database
            // once per item, which is why it runs here off the caller's thread.
            if(result != null && result.list != null && result.list.size() > 0){
                result.list = ReadStatusManager.getInstance().fillHottestReadStatus(result.list);
            }
        }
        // The callback runs on the thread of the owner's handler, not on the worker that did the
        // reading.
        owner.handler.post(new Runnable() {
            @Override
            public void run() {
                if(listener != null){
                    listener.onHottestLoaded(result, position);
                }
            }
        });
    }
}
