package com.cn21.android.news.util;

/**
 * Outcome of one share through ShareHelper. A channel that hands the message to another app and
 * hears nothing back (WeChat) calls none of these once the message is out.
 */
public interface ShareCallback {

    void onSuccess();

    void onCancel();

    void onFailure();
}
