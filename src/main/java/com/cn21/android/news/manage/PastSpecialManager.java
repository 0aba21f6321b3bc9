/*
 * A single process-wide instance that runs a PastSpecialLoadTask on BackgroundExecutor. It
 * supplies the main-looper handler through which the task delivers its result.
 */
package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;

public class PastSpecialManager {
    private static PastSpecialManager instance;
    private final String tag = PastSpecialManager.class.getSimpleName();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public static PastSpecialManager getInstance() {
        if (instance == null) {
            synchronized (PastSpecialManager.class) {
                instance = new PastSpecialManager();
            }
        }
        return instance;
    }


    public void loadPastSpecial(int page, PastSpecialListener listener) {
        // page is only carried through to the listener; the task reads the same cache whatever its
        // value.
        BackgroundExecutor.execute(new PastSpecialLoadTask(this, page, listener));
    }
}
