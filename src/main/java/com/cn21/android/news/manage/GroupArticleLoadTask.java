/*
 * Loads a group's article list from preferences on a background thread and posts it to the main
 * thread. The cached JSON is parsed into a GroupArticleListEntity and read status is filled in.
 * GroupArticleResultRunnable then reads result and page from this task to call the callback.
 */
package com.cn21.android.news.manage;

import android.text.TextUtils;

import com.cn21.android.news.model.GroupArticleListEntity;
import com.cn21.android.news.util.JsonUtils;
import com.cn21.android.news.util.PrefUtils;

class GroupArticleLoadTask implements Runnable {
    final ArticleListManager2 owner;
    GroupArticleListEntity result;
    int page;
    int groupId;
    GroupArticleCallback callback;

    public GroupArticleLoadTask(ArticleListManager2 owner, int page, int groupId, GroupArticleCallback callback) {
        this.owner = owner;
        // Starts as an empty entity, so the callback still gets a non-null result when nothing is
        // cached, parsing returns null or an exception is thrown.
        result = new GroupArticleListEntity();
        this.page = page;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            // The key is the fixed prefix plus the group id; for example, group 7 reads
            // "KEY_GROUP_ARTICLE_JSON_DATA_7".
            String md5key = "KEY_GROUP_ARTICLE_JSON_DATA_" + groupId;
            String json = PrefUtils.getString(md5key, null);
            if (!TextUtils.isEmpty(json)) {
                GroupArticleListEntity parsed = JsonUtils.fromJson(json, GroupArticleListEntity.class);
                if (parsed != null) {
                    result = parsed;
                }
                if (result.list != null && result.list.size() > 0) {
                    result.list = ReadStatusManager.getInstance().fillGroupReadStatus(result.list);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted outside the try, so the callback is reached after a failure as well as after a
        // successful load.
        owner.handler.post(new GroupArticleResultRunnable(this));
    }
}
