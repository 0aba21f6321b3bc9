/*
 * Receives an upload's outcome: a result code, a link and a message.
 */
package com.cn21.android.news.net;

public interface UploadCallback {
    void onUploadResult(int result, String link, String msg);
}
