/*
 * Handler bound to the main looper; runnables posted to it run on the UI thread.
 */
package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;

/**
 * Holder THE main thread
 */

public class MainThreadHolder {
    
    Handler mainHandler = new Handler(Looper.getMainLooper());

}
