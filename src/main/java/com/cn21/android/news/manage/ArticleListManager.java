/*
 * Single shared entry point for the main article list. loadArticleList runs an ArticleListTask on
 * BackgroundExecutor; the task reads the cached list and posts the result back through this
 * object's main-thread handler. buildArticleParams builds the request parameters for a list query.
 * clearNoInterested calls DBAccessor.deleteWhere on MarkNoInterested with no condition, off the
 * main thread.
 */
package com.cn21.android.news.manage;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cn21.android.news.database.DBAccessor;
import com.cn21.android.news.model.MarkNoInterested;
import com.cn21.android.news.util.AppUtils;
import com.cn21.android.news.util.RequestParams;
import com.j256.ormlite.stmt.Where;

import java.util.HashMap;
import java.util.Map;

public class ArticleListManager {
    private static ArticleListManager instance;
    /**
     * Bound to the main looper; ArticleListTask posts its callback through it, so listeners run on
     * the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    public static ArticleListManager getInstance() {
        if (instance == null) {
            synchronized (ArticleListManager.class) {
                instance = new ArticleListManager();
            }
        }
        return instance;
    }

    /**
     * Both publish-time bounds are sent as given, together with the device id, the open id, the
     * current time as timestamp and a fixed region id; the map is then passed through
     * RequestParams.buildRequestParams and its result is returned.
     */
    public Map<String, String> buildArticleParams(Context pContext, int pPageSize, long pLtPublishTime,
                                                  long pGtPublishTime, String pOpenId)
    {

        Map params  = new HashMap<String, String>();

        params.put("pageSize", String.valueOf(pPageSize));
        params.put("ltPublishTime", String.valueOf(pLtPublishTime));
        params.put("gtPublishTime", String.valueOf(pGtPublishTime));
        params.put("deviceId", AppUtils.getDeviceId(pContext));
        params.put("openid", pOpenId);
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("regionId", "19");
        Map rez = RequestParams.buildRequestParams(pContext, params);

        return rez;
    }

    public void loadArticleList(int position, ArticleListCallback callback){
        // Returns at once; the callback fires later on the main thread with the same position.
        BackgroundExecutor.execute(new ArticleListTask(this, position, callback));
    }

    public void clearNoInterested(){
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DBAccessor.deleteWhere(MarkNoInterested.class, (Where) null);
            }
        });
    }
}
