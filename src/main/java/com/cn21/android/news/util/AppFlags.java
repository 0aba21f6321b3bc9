package com.cn21.android.news.util;

/**
 * 程序主要标志变量
 */
public class AppFlags {
    /**
     * 调试标志，发布时请注意置为false
     */
    public static final Boolean debugEnabled = false;

    /**
    * 调试日志标志，发布时请注意置为false
     */
    public static final Boolean logEnabled = false;
}
