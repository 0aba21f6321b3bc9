/*
 * Result of a follow request; onError receives an error type code and a message.
 */
package com.cn21.android.news.manage;

public interface FollowCallback {
      void onSuccess();
      void onError(int type,String msg);
}
