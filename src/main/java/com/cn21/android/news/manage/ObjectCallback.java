/*
 * Callback that takes a single untyped result object.
 */
package com.cn21.android.news.manage;

public interface ObjectCallback {
    void onResult(Object o);
}
