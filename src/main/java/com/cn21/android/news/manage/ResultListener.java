/*
 * A callback with two onResult forms: a bare result entity, or an entity paired with an integer
 * code.
 */
package com.cn21.android.news.manage;

import com.cn21.android.news.model.BaseEntity;

/**
 * 功能名称：Results interface
 *
 */
public interface ResultListener {
    public void onResult(BaseEntity base);

    public void onResult(int code, BaseEntity message);
}
