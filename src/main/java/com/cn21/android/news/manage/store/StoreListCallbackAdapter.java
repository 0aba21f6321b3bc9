/*
 * Adapts a Retrofit Callback to StoreListCallback. On success the response body is cast to
 * StoreArticleListEntity, and any RetrofitError becomes onFailure. A null callback makes both
 * paths do nothing.
 */
package com.cn21.android.news.manage.store;

import com.cn21.android.news.model.StoreArticleListEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StoreListCallbackAdapter implements Callback{

    final StoreApiImpl owner;
    final StoreListCallback callback;

    StoreListCallbackAdapter(StoreApiImpl owner, StoreListCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void deliverSuccess(StoreArticleListEntity o, Response response) {
        if (callback != null) {
            callback.onSuccess(o);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        if (callback != null) {
            callback.onFailure();
        }
    }

    @Override
    public void success(Object o, Response response) {
        // The cast throws ClassCastException when the body has another type, before the null check
        // in deliverSuccess is reached.
        deliverSuccess((StoreArticleListEntity)o, response);
    }
}
