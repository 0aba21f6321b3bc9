/*
 * Runs submitted tasks on a shared fixed pool of three threads, so no more than three run at once.
 */
package com.cn21.android.news.manage;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class BackgroundExecutor {
    private static Executor executor = Executors.newFixedThreadPool(3);
    public static void execute(Runnable runnable){
        executor.execute(runnable);
    }
}
