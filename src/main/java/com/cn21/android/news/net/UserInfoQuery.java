/*
 * Starts a background user-info lookup for a token by running a UserInfoTask built from the
 * context, token and callback.
 */
package com.cn21.android.news.net;

import android.content.Context;

import com.cloudapm.agent.android.instrumentation.AsyncTaskInstrumentation;

public class UserInfoQuery {
    private static String TAG = UserInfoQuery.class.getSimpleName();

    private static int RETRY_LIMIT = 1;

    private static int RETRY_COUNT = 0;

    private static int MAX_CONCURRENT = 1;

    private static boolean cancelled = false;

    private static boolean finished = false;

    public static void queryUserInfo(Context ctx, String token, UserInfoCallback callback) {
        UserInfoTask task = new UserInfoTask(ctx, token, callback);
        Object[] params = new Object[0];
        // Started with no arguments, so everything the task needs comes through its constructor.
        AsyncTaskInstrumentation.execute(task, params);
    }
}
