/*
 * Callbacks for a URL-info request: start, failure with a code and entity, and success with an
 * entity and a boolean.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.UrlInfoEntity;

public interface UrlInfoListener {
     void onStart();

     void onFailed(int code, UrlInfoEntity implEntity);
     
     void onSuccess(UrlInfoEntity targetEntity, boolean thumbImageMobile);
}
