/*
 * Reports a user operation's result, echoing opType, with an error code and message.
 */
package com.cn21.android.news.manage;

public interface OperationListener {
    
    void onOperationSuccess(int opType);
    
    void onOperationError(int opType, int errorCode, String message);

}
