/*
 * Passes a publish request's outcome to the fragment. The two-argument onResult shows the error
 * and the one-argument form reports success. Both do nothing once the fragment is no longer added.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.manage.ResultListener;
import com.cn21.android.news.model.BaseEntity;

/**
 * 发布结果监听器
 */
class PublishEntityListener implements ResultListener {
    final PublishUrlFragment fragment;

    PublishEntityListener(PublishUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int resultCode, BaseEntity result) {
        if (fragment.isAdded()) {
            fragment.showPublishError(resultCode, result);
        }
    }

    @Override
    public void onResult(BaseEntity result) {
        if (fragment.isAdded()) {
            fragment.onPublishSuccess(result);
        }
    }
}
