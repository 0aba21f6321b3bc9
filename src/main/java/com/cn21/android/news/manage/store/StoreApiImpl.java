/*
 * Eagerly created singleton that sends store requests through the NewsApi held by the calling
 * BaseActivity. Each method first fetches that api. If the context is not a BaseActivity or the
 * api is null, it reports onFailure and returns. Otherwise it builds a parameter map, passes it
 * through RequestParams.buildRequestParams and gives a callback adapter to the matching api call.
 */
package com.cn21.android.news.manage.store;

import android.content.Context;

import com.cn21.android.news.activity.BaseActivity;
import com.cn21.android.news.api.NewsApi;
import com.cn21.android.news.util.RequestParams;

import java.util.HashMap;
import java.util.Map;

public class StoreApiImpl implements StoreApi {

    private static StoreApi instance = new StoreApiImpl();

    private StoreApiImpl() {
    }

    public static StoreApi getInstance() {
        return instance;
    }

    @Override
    public void fetchStoreArticles(Context context, String openId, int pageSize, int pageNo, StoreListCallback callback) {

        NewsApi api;
        try {
            // The cast requires a BaseActivity context; any other Context throws
            // ClassCastException, which the catch below turns into onFailure.
            api = ((BaseActivity) context).getNewsApi();
            if (api == null) {
                if (callback != null)
                    callback.onFailure();
                return;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure();
            return;
        }
        // The adapter turns Retrofit success or failure into StoreListCallback calls and does
        // nothing when callback is null.
        StoreListCallbackAdapter cb = new StoreListCallbackAdapter(this, callback);

        Map<String, String> map = new HashMap<>();
        map.put("openid", openId);
        map.put("pageSize", String.valueOf(pageSize));
        // Page values are sent as decimal strings; for example, pageSize 20 and pageNo 2 become
        // "20" and "2".
        map.put("pageNo", String.valueOf(pageNo));
        api.getMyStoreArticleList(RequestParams.buildRequestParams(context, map), cb);
    }

    @Override
    public void modifyStore(Context context, String openId, String articleIds, boolean isStore, StoreActionCallback callback) {

        NewsApi api;
        try {
            api = ((BaseActivity) context).getNewsApi();
            // As in fetchStoreArticles, a missing api or non-activity context ends in onFailure.
            if (api == null) {
                if (callback != null)
                    callback.onFailure();
                return;
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
            if (callback != null)
                callback.onFailure();
            return;
        }
        // Unlike the list adapter, this one calls its callback without a null check once the
        // request is sent.
        StoreActionCallbackAdapter cb = new StoreActionCallbackAdapter(this, callback);
        Map<String, String> params = new HashMap<>();

        params.put("openid", openId);
        // Storing sends the ids under "articleId" through storeArticle, while cancelling sends
        // them under "articleIds" through cancelStoreArticle.
        if (isStore) {
            params.put("articleId", articleIds);
            api.storeArticle(RequestParams.buildRequestParams(context, params), cb);
        } else {
            params.put("articleIds", articleIds);
            api.cancelStoreArticle(RequestParams.buildRequestParams(context, params), cb);
        }
    }
}
