/*
 * Provides one shared manager that reads a group's cached article list off the main thread and
 * builds request parameters for group article fetches. loadGroupArticles queues a
 * GroupArticleLoadTask on BackgroundExecutor. That task later posts back through this manager's
 * main-looper handler, so GroupArticleCallback runs on the UI thread.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class ArticleListManager2 {

    private final String tag = ArticleListManager2.class.getSimpleName();
    private static ArticleListManager2 instance;

    public static ArticleListManager2 getInstance() {
        if (instance == null) {
            synchronized (ArticleListManager2.class) {
                instance = new ArticleListManager2();
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper; GroupArticleLoadTask posts its result runnable here so the
     * callback runs on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    // 从本地缓存读取某个团组下的文章。
    public void loadGroupArticles(int pageSize, int groupId, GroupArticleCallback callback) {
        BackgroundExecutor.execute(new GroupArticleLoadTask(this, pageSize, groupId, callback));
    }

    // 参数设置
    public Map<String, String> buildParams(Context context, int pageSize, long earliest, long newest, int groupId, boolean isOrderHot) {
        Map<String, String> map = new HashMap<>();

        map.put("pageSize", String.valueOf(pageSize));
        // earliest is sent as the upper bound ltPublishTime and newest as the lower bound
        // gtPublishTime, so the request spans the window between them.
        map.put("ltPublishTime", String.valueOf(earliest));
        map.put("gtPublishTime", String.valueOf(newest));
        map.put("groupId", String.valueOf(groupId));
        map.put("deviceId", AppUtils.getDeviceId(context));
        // Sent as a flag string, so true becomes "1" and false becomes "0".
        map.put("isOrderHot", isOrderHot ? "1" : "0");
        return RequestParams.buildRequestParams(context, map);
    }
}
