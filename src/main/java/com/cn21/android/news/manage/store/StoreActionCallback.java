/*
 * Receives the outcome of a store or cancel-store request.
 */
package com.cn21.android.news.manage.store;

import com.cn21.android.news.model.BaseEntity;

public interface StoreActionCallback {
    void onSuccess(BaseEntity baseEntity);
    void onFailure();
}
