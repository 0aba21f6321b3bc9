/*
 * Sets the publishing fragment's state from a URL-info request: loading on start, an error on
 * failure or on an unsuccessful result, and the URL info on success. Each callback is skipped once
 * the fragment is no longer added.
 */
package com.cn21.android.news.publish;

import com.cn21.android.news.manage.UrlInfoListener;
import com.cn21.android.news.model.UrlInfoEntity;

/**
 * 发布地址资源监听器
 */
class PublishUrlListener implements UrlInfoListener {
    final PublishUrlFragment fragment;

    PublishUrlListener(PublishUrlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        if (fragment.isAdded()) {   // 开始发布地址网络请求，显示loading
            fragment.showLoadingState();
        }
    }

    @Override
    public void onFailed(int resultCode, UrlInfoEntity result) {
        if (fragment.isAdded()) {   // 发布地址网络请求失败
            // requesting is cleared on both failure and success, but nothing here sets it on
            // start.
            fragment.requesting = false;
            if (result != null) {
                fragment.showNetworkError(result.msg);
            } else {
                fragment.showNetworkError(null);
            }
        }
    }

    @Override
    public void onSuccess(UrlInfoEntity result, boolean groupCleared) {
        if (fragment.isAdded()) { // 发布地址网络请求成功
            // groupCleared is stored even when the result reports failure.
            fragment.groupCleared = groupCleared;
            fragment.requesting = false;
            if (result.succeed()) {
                fragment.showUrlInfo(result);
            } else {
                fragment.showNetworkError(result.msg);
            }
        }
    }
}
