/*
 * Receives the past-special list entity together with the page that was requested.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.PastSpecialListEntity;

public interface PastSpecialListener {
    void onLoaded(PastSpecialListEntity entity, int page);
}
