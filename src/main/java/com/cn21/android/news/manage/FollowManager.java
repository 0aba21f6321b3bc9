/*
 * Lazily created singleton that reads and writes follow relationships between two open ids. Checks
 * go through FollowCheckRunnable on BackgroundExecutor and answer through the main-looper handler
 * below. Writes go through FollowTask, which stores the flag without any callback.
 */
package com.cn21.android.news.manage;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class FollowManager{

    private static volatile FollowManager instance;

    public static FollowManager getInstance(){
        if (instance == null) {
            synchronized (FollowManager.class) {
                if (instance == null) {
                    instance = new FollowManager();
                }
            }
        }
        return instance;
    }


    /**
     * FollowCheckRunnable posts its results through this handler, so FollowCallback2 is called on
     * the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    // check is my follow the openId
    public synchronized void checkFollow(String myOpenId, String openId, FollowCallback2 callback) {
        // Empty ids or a null callback end the call silently, and the callback is not invoked in
        // that case.
        if (TextUtils.isEmpty(myOpenId) || TextUtils.isEmpty(openId) || callback == null) {
            return;
        }

        BackgroundExecutor.execute(new FollowCheckRunnable(this, myOpenId, openId, callback));
    }


    // change follow relationship , true or false
    public synchronized void setFollow(String myOpenId,String openId, boolean isFollow) {
        new FollowTask().execute(myOpenId, openId, isFollow);
    }
}
