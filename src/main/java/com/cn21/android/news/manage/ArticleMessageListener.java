/*
 * Receives the server message after a favorite change, or its error.
 */
package com.cn21.android.news.manage;

public interface ArticleMessageListener {
    
    void onMessage(String message);
    
    void onError(String error);
}
