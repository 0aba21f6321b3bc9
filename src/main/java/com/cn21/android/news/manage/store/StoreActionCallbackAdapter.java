/*
 * Bridges a Retrofit Callback to StoreActionCallback. On success the response body is cast to
 * BaseEntity and forwarded, and any RetrofitError becomes onFailure.
 */
package com.cn21.android.news.manage.store;

import com.cn21.android.news.model.BaseEntity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class StoreActionCallbackAdapter implements Callback{

    final StoreApiImpl owner;
    final StoreActionCallback callback;

    StoreActionCallbackAdapter(StoreApiImpl owner, StoreActionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    public void deliverSuccess(BaseEntity o, Response response) {
        callback.onSuccess(o);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        callback.onFailure();
    }

    @Override
    public void success(Object o, Response response) {
        // The cast throws ClassCastException when the response body is not a BaseEntity.
        deliverSuccess((BaseEntity)o, response);
    }
}
