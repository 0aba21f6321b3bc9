/*
 * Holds one mutable static application identifier string for SDK configuration.
 */
package com.cn21.android.news.util;

/**
 * 第三方SDK配置常量
 */
public class AppIds {
    public static String appId = "YOUR_APP_ID";
}
