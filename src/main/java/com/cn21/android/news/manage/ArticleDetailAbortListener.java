/*
 * Signals that an article detail has neither a cached copy nor network.
 */
package com.cn21.android.news.manage;

public interface ArticleDetailAbortListener {

    void onAbort();
}
