package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;

/**
 * Singleton. Reads the cached hottest list off the main thread; handler delivers the result on the
 * main looper.
 */
public class HottestArticleManager {
    private static HottestArticleManager instance;
    Handler handler = new Handler(Looper.getMainLooper());

    public static HottestArticleManager getInstance() {
        if (instance == null) {
            synchronized (HottestArticleManager.class) {
                instance = new HottestArticleManager();
            }
        }
        return instance;
    }

    public void loadHottest(int position, HottestArticleCallback callback) {
        BackgroundExecutor.execute(new HottestArticleTask(this, position, callback));
    }
}
