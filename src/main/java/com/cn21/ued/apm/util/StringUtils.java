package com.cn21.ued.apm.util;

public final class StringUtils {

    /**
     * null 或长度为0
     */
    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * null 或只含空白字符
     */
    public static boolean isBlank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /**
     * 转为int，不是数字时返回默认值
     */
    public static int toIntOrDefault(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 为空时返回默认值
     */
    public static String orDefault(String value, String defaultValue) {
        return isEmpty(value) ? defaultValue : value;
    }

    /**
     * 空值用默认值代替
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return orDefault(value, defaultValue);
    }
}
